/*
 * Runs SMS code login. A single text watcher on the phone and code fields enables or disables the
 * send-code view and the login button. The agreement checkbox text gets two clickable spans, one
 * per 《…》 pair. `attemptLogin` checks the phone format, then the agreement checkbox. If the box is
 * unchecked, it opens a dialog with its own agreement links. Otherwise it shows a loading dialog
 * and posts mobile, code and push client id to the server. The result is handed to tasks posted on
 * the send-code view.
 */
package cn.sollelor.location.ui.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollelor.location.R;

import com.igexin.sdk.PushManager;
import com.qmuiteam.qmui.layout.QMUIButton;

import base.BaseActivity;

import app.listeners.AgreementSpan;
import app.listeners.ClickDispatcher;
import app.listeners.DialogButtonListener;
import app.listeners.ErrorDismissTask;
import app.listeners.LoginResultTask;
import app.listeners.MultiActionClickListener;
import app.listeners.PrivacyPolicySpan;
import app.listeners.PrivacySpan;
import app.listeners.UserAgreementSpan;

import http.HttpCallback;
import http.HttpRequest;

import util.ActivityHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

import app.listeners.DialogActionClickListener;

public class LoginSmsActivity extends BaseActivity {

    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeView;
    public CheckBox agreementCheckBox;
    public QMUIButton loginButton;
    /**
     * While true, the watcher leaves the send-code view's color and enabled state alone.
     */
    public boolean sendCodeLocked = false;

    /**
     * One instance watches both fields, so each edit re-reads both lengths. For example, phone
     * "138" with an empty code enables send-code but disables login.
     */
    public class PhoneInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int phoneLength = phoneInput.getText().length();
            int codeLength = codeInput.getText().length();
            if (!sendCodeLocked) {
                if (phoneLength == 0) {
                    sendCodeView.setTextColor(getColor(R.color.font_field_hint));
                    sendCodeView.setEnabled(false);
                } else {
                    sendCodeView.setTextColor(getColor(R.color.font_blue));
                    sendCodeView.setEnabled(true);
                }
            }

            if (phoneLength > 0 && codeLength > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_sms);

        new ActivityHolder(this, "登录", true);

        phoneInput = findViewById(R.id.phoneInput);
        codeInput = findViewById(R.id.codeInput);
        sendCodeView = findViewById(R.id.sendCodeView);
        agreementCheckBox = findViewById(R.id.agreementCheckBox);
        loginButton = findViewById(R.id.loginButton);

        PhoneInputWatcher textWatcher = new PhoneInputWatcher();
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);

        sendCodeView.setOnClickListener(new ClickDispatcher(this, 2));
        loginButton.setOnClickListener(new MultiActionClickListener(this, 2));


        // The checkbox text must contain two 《…》 pairs, or an index becomes -1 and `setSpan`
        // throws. Each end index is searched from its start, and the span ends at end+1 so that
        // "》" is included.
        String agreementStr = agreementCheckBox.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(agreementStr);
        // 《用户协议》
        int userAgreementStartIndex = agreementStr.indexOf("《");
        int userAgreementEndIndex = agreementStr.indexOf("》", userAgreementStartIndex);
        builder.setSpan(new AgreementSpan(this), userAgreementStartIndex,  userAgreementEndIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 文本背景设为透明
        builder.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), userAgreementStartIndex,  userAgreementEndIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 《隐私政策》
        int privacyStartIndex = agreementStr.indexOf("《", userAgreementEndIndex);
        int privacyEndIndex = agreementStr.indexOf("》", privacyStartIndex);
        builder.setSpan(new PrivacySpan(this), privacyStartIndex,  privacyEndIndex+1, 0);
        // 文本背景设为透明
        builder.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), privacyStartIndex,  privacyEndIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // `LinkMovementMethod` lets the clickable spans inside the checkbox label receive taps.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setText(builder, TextView.BufferType.SPANNABLE);
    }

    public final boolean isPhoneValid() {
        boolean success = false;
        String tip = "";

        String mobile = phoneInput.getText().toString();
        // Accepts exactly 11 digits: "1", then one of 3, 5, 6, 7, 8 or 9, then nine more digits.
        // "13812345678" matches. "12812345678" fails on its second digit, and the 10-digit
        // "1381234567" fails on length.
        String regex = "^[1][356789][0-9]{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        int length = mobile.length();
        // Empty input gets its own prompt; any other mismatch gets the format prompt. Both are
        // shown as a long toast centered on screen.
        if (length == 0) {
            tip = "请输入手机号";
        } else if (matcher.matches()) {
            success = true;
        } else {
            tip = "请输入正确的手机号";
        }

        if (!success) {
            Toast toast = Toast.makeText(this, tip, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        return success;
    }

    /**
     * The order is: phone format, then agreement, then the request. Each earlier failure returns
     * before anything is sent.
     */
    public final void attemptLogin() {
        // 检测手机号码格式
        if (!isPhoneValid()) {
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // The content view is set after `show()`, because the dialog builds its own layout
            // when first shown and would replace content set earlier.
            alertDialog.show();
            alertDialog.setCancelable(false);
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_login_agreement);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Assigning `flags` replaces every existing window flag with dim-behind alone. A
                // `dimAmount` of 0.5 darkens what lies behind to half.
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.5f;
                window.setAttributes(params);

                TextView alertContent = window.findViewById(R.id.login_agreement_content);
                alertContent.setText("欢迎使用，我们非常重视您的隐私和个人信息保护。\n在您使用我们的服务前，请充分阅读并理解《用户协议》和《隐私政策》");

                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The span indices are computed from this literal. It must keep two 《…》 pairs in
                // this order for the search to find both.
                String agreementStr = "欢迎使用，我们非常重视您的隐私和个人信息保护。\n在您使用我们的服务前，请充分阅读并理解《用户协议》和《隐私政策》";
                builder.append(agreementStr);
                // 《用户协议》
                int userAgreementStartIndex = agreementStr.indexOf("《");
                int userAgreementEndIndex = agreementStr.indexOf("》", userAgreementStartIndex);
                builder.setSpan(new UserAgreementSpan(this, window), userAgreementStartIndex,  userAgreementEndIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // 文本背景设为白色
                builder.setSpan(new BackgroundColorSpan(Color.WHITE), userAgreementStartIndex,  userAgreementEndIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // 《隐私政策》
                int privacyStartIndex = agreementStr.indexOf("《", userAgreementEndIndex);
                int privacyEndIndex = agreementStr.indexOf("》", privacyStartIndex);
                builder.setSpan(new PrivacyPolicySpan(this, window), privacyStartIndex,  privacyEndIndex+1, 0);
                // 文本背景设为白色
                builder.setSpan(new BackgroundColorSpan(Color.WHITE), privacyStartIndex,  privacyEndIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                alertContent.setMovementMethod(LinkMovementMethod.getInstance());
                alertContent.setText(builder, TextView.BufferType.SPANNABLE);

                TextView disagreement = window.findViewById(R.id.login_disagree);
                disagreement.setOnClickListener(new DialogButtonListener(alertDialog, 0));

                TextView agreement = window.findViewById(R.id.login_agree);
                agreement.setOnClickListener(new DialogActionClickListener(this, alertDialog, 1));
            }

            // Returning here means no request is sent until the user checks the box and calls
            // login again.
            return;
        }

        // 登录
        QMUITipDialog.Builder loadingBuilder = new QMUITipDialog.Builder(this);
        loadingBuilder.setTipWord("登录中...");
        loadingBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        QMUITipDialog loadingDialog = loadingBuilder.create();
        loadingDialog.show();
        // The button is not re-enabled in this method. The watcher enables it again on the next
        // edit while both fields are non-empty.
        loginButton.setEnabled(false);

        String clientId = PushManager.getInstance().getClientid(this);
        HttpRequest httpRequest = new HttpRequest( "https://app.example/app/api/user/loginSMS.php");
        httpRequest.addParam("mobile", phoneInput.getText().toString());
        httpRequest.addParam("verCode", codeInput.getText().toString());
        // A null push client id is sent as an empty string, so the `pushCid` parameter is always
        // present.
        if (clientId == null) {
            httpRequest.addParam("pushCid", "");
        } else {
            httpRequest.addParam("pushCid", clientId);
        }

        // Both outcomes are posted to `sendCodeView`, which queues them on the UI thread whatever
        // thread the HTTP callback runs on. The local loading dialog is passed along with them.
        httpRequest.send(new LoginSmsCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                LoginSmsActivity.this.sendCodeView.post(new LoginResultTask(this, responseJson, loadingDialog));
            }

            @Override
            public void onFailure(int code, String content) {
                LoginSmsActivity.this.sendCodeView.post(new ErrorDismissTask(this, loadingDialog, content));
            }
        });
    }

    /**
     * Base for the HTTP callback; `activity` keeps a reference to the outer screen for the posted
     * tasks.
     */
    public abstract class LoginSmsCallback implements HttpCallback {
        public final LoginSmsActivity activity = LoginSmsActivity.this;
    }
}
