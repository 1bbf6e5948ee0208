/*
 * Builds the membership purchase screen. It sets up the status bar and loads the payment selection
 * drawables into fields. It fetches the goods list with a VipHolder callback that gets the
 * activity, the loading dialog and a layout inflater. It also wires two agreement checkboxes with
 * their rows and appends a link to the agreement text.
 */
package cn.sollelor.location.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.sollelor.location.R;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import http.HttpCallback;
import http.HttpRequest;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;
import app.listeners.ClickHandler;
import app.listeners.VipHolder;
import app.listeners.MultiActionClickListener;

import util.AvatarResolver;
import util.WindowInsetsHelper;

import java.util.ArrayList;
import java.util.List;

public class UserVipActivity extends BaseActivity {

    /**
     * Public fields holding payment_selected and payment_unselected, loaded once in onCreate.
     */
    public Drawable drawableSelected, drawableUnselected;
    public LinearLayout layoutGoods;
    public CheckBox cbAgree, cbAgreeAlt;
    public List<View> goodsViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vip_activity);

        WindowInsetsHelper.setupStatusBar(this);
        WindowInsetsHelper.apply(this, findViewById(R.id.ll_back_btn));
        Window window = getWindow();
        int uiVisibility = window.getDecorView().getSystemUiVisibility();
        // XOR flips the light-status-bar flag against what setupStatusBar and the theme left. Dark
        // status icons that were on are turned off, and otherwise they are turned on.
        uiVisibility ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        drawableSelected = getDrawable(R.drawable.payment_selected);
        drawableUnselected = getDrawable(R.drawable.payment_unselected);

        View back_btn = findViewById(R.id.ll_back_btn);
        back_btn.setOnClickListener(new ClickActionListener(this, 0));
        // bringToFront moves the back button to the top of its parent's drawing order, so
        // overlapping views do not cover it.
        back_btn.bringToFront();

        layoutGoods = (LinearLayout) findViewById(R.id.ll_layout_goods);

        LayoutInflater inflater = this.getLayoutInflater();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        QMUITipDialog loadingDialog = builder.create();
        // The loading dialog is shown before sending and is handed to VipHolder together with the
        // inflater.
        loadingDialog.show();
        String url = "https://service.example/app/api/user/userVipGetGoods.php";
        HttpRequest httpRequest = new HttpRequest(this, url);
        HttpCallback httpCallback = new VipHolder(this, loadingDialog, inflater);
        httpRequest.send(httpCallback);

        cbAgree = (CheckBox) findViewById(R.id.cb_checkbox);
        cbAgreeAlt = (CheckBox) findViewById(R.id.cb_checkbox_alt);

        // Each agreement checkbox has two listeners, one on its surrounding row and one on the box
        // itself, and all four are of different classes.
        View.OnClickListener agreeClickHandler = new ClickDispatcher(this, 5);
        View btnCheckbox = findViewById(R.id.ll_btn_checkbox);
        btnCheckbox.setOnClickListener(agreeClickHandler);

        cbAgree.setOnClickListener(new MultiActionClickListener(this, 8));
        View btnCheckboxAlt = findViewById(R.id.ll_btn_checkbox_alt);
        btnCheckboxAlt.setOnClickListener(new ClickHandler(this, 6));
        cbAgreeAlt.setOnClickListener(new ClickActionListener(this, 1));

        TextView textPrivacy = (TextView) findViewById(R.id.tv_text_privacy);
        String privacyText = "支付即表示同意";
        textPrivacy.setText(privacyText);
        String url2 = "https://service.example/doc/app/privacy.html";
        String privacyTitle = "《会员服务协议》";
        CharSequence privacyHtml = AvatarResolver.createLink(this, privacyTitle, url2, false);
        textPrivacy.append(privacyHtml);
        // The link is appended after the plain prefix. LinkMovementMethod is needed for its link
        // spans to react to taps.
        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
