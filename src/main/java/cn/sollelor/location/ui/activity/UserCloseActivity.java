/*
 * Wires the five buttons of the user_close_activity layout to listeners that receive this
 * activity; the screen itself keeps no state.
 */
package cn.sollelor.location.ui.activity;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import cn.sollelor.location.R;

import app.listeners.ClickHandler;
import app.listeners.MultiActionClickListener;
import app.listeners.UserCloseClickListener;
import app.listeners.ViewClickHandler;

public class UserCloseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_close_activity);

        View closeBtn = findViewById(R.id.tv_close_btn);
        // Close and confirm share UserCloseClickListener, told apart by 0 and 1. The other three
        // buttons use three further listener classes.
        closeBtn.setOnClickListener(new UserCloseClickListener(this, 0));
        View cancelBtn = findViewById(R.id.tv_cancel_btn);
        cancelBtn.setOnClickListener(new MultiActionClickListener(this, 7));
        View vipBtn = findViewById(R.id.ll_vip_btn);
        vipBtn.setOnClickListener(new ClickHandler(this, 5));
        View termsBtn = findViewById(R.id.ll_terms_btn);
        termsBtn.setOnClickListener(new ViewClickHandler(this, 5));
        View confirmBtn = findViewById(R.id.ll_confirm_btn);
        confirmBtn.setOnClickListener(new UserCloseClickListener(this, 1));

    }

}
