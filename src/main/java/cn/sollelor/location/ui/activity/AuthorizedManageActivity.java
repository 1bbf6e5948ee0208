/*
 * Shows the authorization management screen: it inflates its layout and sets up the action bar
 * through ActivityHolder with a title and the flag true.
 */
package cn.sollelor.location.ui.activity;

import android.os.Bundle;

import cn.sollelor.location.R;

import base.BaseActivity;

import util.ActivityHolder;

public class AuthorizedManageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorized_manage);
        new ActivityHolder(this, "授权管理", true);
    }
}
