/*
 * Runs the one-tap phone-number login. `onCreate` builds a non-cancelable loading dialog and a
 * privacy sentence with three tappable links. It then hands the screen's views to the `GYManager`
 * SDK together with a `QuickLoginCallback`. When the SDK succeeds, the callback reads the token
 * from its JSON message and `loginWithGyToken` posts the SDK uid, the token and the push client id
 * to the server, which a `LoginCallback` handles. A link on the screen replaces this activity with
 * the SMS login screen.
 */
package cn.sollelor.location.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollelor.location.R;

import com.g.gysdk.EloginActivityParam;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyPreloginResult;
import com.igexin.sdk.PushManager;

import base.BaseActivity;

import app.listeners.ToastTask;
import app.listeners.LoginCallback;
import app.listeners.MainUiTask;
import app.listeners.UiRunnable;

import http.HttpRequest;

import util.ActivityHolder;
import util.AvatarResolver;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginQuickActivity extends BaseActivity {

    public QMUITipDialog loadingDialog;

    /**
     * A null push client id is sent as an empty string, so the `pushCid` parameter is always
     * present in the request.
     */
    public static void loginWithGyToken(LoginQuickActivity activity, String gyUid, String token) {
        String pushCid = PushManager.getInstance().getClientid(activity);
        HttpRequest request = new HttpRequest(activity, "https://app.example/app/api/user/loginQuick.php");
        request.addParam("gyUid", gyUid);
        request.addParam("gyToken", token);
        request.addParam("pushCid", pushCid == null ? "" : pushCid);
        request.send(new LoginCallback(activity));
    }

    /**
     * 跳转到短信验证登录
     * @param activity 源Activity
     */
    public static void gotoSmsLogin(LoginQuickActivity activity) {
        // `FLAG_ACTIVITY_NEW_TASK` is set and the transition animation is turned off with 0,0.
        // `finish()` then removes this screen, so Back from SMS login does not return here.
        Intent intent = new Intent(activity, LoginSmsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);

        new ActivityHolder(this, "一键登录", true);
        findViewById(R.id.loginSmsLink).setOnClickListener(view -> gotoSmsLogin(this));

        QMUITipDialog.Builder loadingDialogBuilder = new QMUITipDialog.Builder(this);
        loadingDialogBuilder.setTipWord("登录中...");
        loadingDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        loadingDialog = loadingDialogBuilder.create();
        loadingDialog.setCancelable(false);

        // The pre-login result must already exist, because its privacy name and URL are read
        // without a null check.
        GyPreloginResult preLoginResult = GYManager.getInstance().getPreLoginResult();
        TextView privacyView = findViewById(R.id.privacyLogin);
        // The layout's text is cleared first so the appended pieces make up the whole sentence.
        privacyView.setText("");
        privacyView.append("我已阅读并同意");
        privacyView.append(AvatarResolver.createLink(this, "《" + preLoginResult.getPrivacyName() + "》", preLoginResult.getPrivacyUrl(), true));
        privacyView.append("及");
        privacyView.append(AvatarResolver.createLink(this, "《用户协议》","https://app.example/doc/app/agreement.html", true));
        privacyView.append("和");
        privacyView.append(AvatarResolver.createLink(this, "《隐私政策》","https://app.example/doc/app/privacy.html", true));
        privacyView.append("并使用本机号码登录");
        // Without `LinkMovementMethod`, taps on the link spans would not reach them.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout checkTipsLayout = findViewById(R.id.checkTipsLayout);
        CheckBox privacyCheck = findViewById(R.id.privacyCheckBox);
        EloginActivityParam loginActivityParam = new EloginActivityParam()
            .setActivity(this)
            .setNumberTextview(findViewById(R.id.phoneNumber))
            .setSloganTextview(findViewById(R.id.phoneSlogan))
            .setLoginButton(findViewById(R.id.login))
            .setPrivacyCheckbox(privacyCheck)
            .setPrivacyTextview(privacyView)
            .setUiErrorListener(new LoginErrorListener() {
                @Override
                public void onError(String s) {
                    loadingDialog.dismiss();
                    LoginQuickActivity.this.runOnUiThread(new ToastTask(this, s, privacyView));
                }
            })
            .setLoginOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the box is unchecked, the tips layout is shown and a `MainUiTask` is
                    // posted for 2500 ms later. The throw leaves the method, so the loading dialog
                    // is not shown for that click.
                    if(!privacyCheck.isChecked()){
                        checkTipsLayout.setVisibility(View.VISIBLE);
                        checkTipsLayout.postDelayed(new MainUiTask(checkTipsLayout, 2), 2500);
                        throw new IllegalStateException("请先仔细阅读协议并勾选，然后再点击登录");
                    }
                    loadingDialog.show();
                }
            });

        GYManager.getInstance().eAccountLogin(loginActivityParam, 5000, new QuickLoginCallback());
    }

    /**
     * Base for the UI error listener; `activity` keeps a reference to the outer screen.
     */
    public abstract class LoginErrorListener implements EloginActivityParam.UIErrorListener {
        public final LoginQuickActivity activity = LoginQuickActivity.this;
    }

    public class QuickLoginCallback implements GyCallBack {
        public final LoginQuickActivity activity = LoginQuickActivity.this;

        @Override
        public void onFailed(GYResponse gyResponse) {
            // The dialog is dismissed before parsing, so it closes even when the message is not
            // JSON.
            loadingDialog.dismiss();
            try {
                // If the message is not JSON or has no `errorCode`, the exception is only printed
                // and the `UiRunnable` still runs. Only a parsed code of -20301 returns early,
                // before that task.
                JSONObject errorJson = new JSONObject(gyResponse.getMsg());
                int errorCode = errorJson.getInt("errorCode");
                if (errorCode == -20301) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LoginQuickActivity.this.runOnUiThread(new UiRunnable(this, 0));
        }

        @Override
        public void onSuccess(GYResponse gyResponse) {
            try {
                // A missing "data" object or "token" string throws `JSONException`, which is only
                // printed. In that case no server request is sent and the loading dialog stays on
                // screen.
                JSONObject responseJson = new JSONObject(gyResponse.getMsg());
                JSONObject dataJson = responseJson.getJSONObject("data");
                String gyUid = gyResponse.getGyuid();
                String token = dataJson.getString("token");
                loginWithGyToken(LoginQuickActivity.this,  gyUid, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
