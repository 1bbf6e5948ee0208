/*
 * Picks the startup route from the stored "agree_protocol" flag. With consent, it initialises the
 * SDKs and, if a session with a non-empty token exists, sends a token login whose
 * LoginTokenCallback stores the returned user data and reloads the friend list when the server's
 * friend update time is newer than the local one. In every other case it calls openMainScreen.
 * Without consent it shows a non-cancelable privacy dialog with tappable agreement and policy
 * links and decline and agree buttons handled by ActionListener.
 */
package cn.sollelor.location.ui.splash;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.listeners.PrivacyPolicySpan;
import app.listeners.UserAgreementSpan;

import base.BaseActivity;

import cn.sollelor.location.MyApplication;
import cn.sollelor.location.R;

import util.DateUtils;

import app.friend.FriendListLoader;

import http.HttpCallback;
import http.HttpRequest;

import java.util.Calendar;

import listener.ActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import settings.PrefsHelper;

import storage.DatabaseHolder;

import app.listeners.MainUiTask;
import app.listeners.UiTaskU;
import app.listeners.UiRunnable;
import app.listeners.UiTask;

import util.WindowInsetsHelper;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    public Calendar calendar;

    /**
     * Holds the login flag and the stored user values, read in onCreate and written by
     * LoginTokenCallback.
     */
    public DatabaseHolder session;

    public PrefsHelper prefs;

    public MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        WindowInsetsHelper.setupStatusBar(this);

        calendar = Calendar.getInstance();
        prefs = new PrefsHelper(this);
        session = new DatabaseHolder(this, 1);
        application = (MyApplication) getApplication();

        // 检测是否同意协议
        boolean acceptedPolicy = prefs.preferences.getBoolean("agree_protocol", false);

        // The SDKs are initialised only after the user has accepted the agreement.
        if (acceptedPolicy) {
            application.initSdks();

            // Set only when the token request is sent; then the callback decides the next step,
            // otherwise openMainScreen runs at once, so exactly one of the two routes is taken.
            boolean success = false;
            if (session.isLoggedIn()) {
                String token = session.store.getValue("user", "token");
                // A null or empty token counts as logged out here, so no request is sent.
                if (token != null && token.length() > 0) {
                    success = true;
                    new HttpRequest(this, "https://api.example/app/api/user/loginToken.php")
                            .send(new LoginTokenCallback());
                }
            }

            if(!success){
                openMainScreen();
            }

        } else {

            AlertDialog dialog = (new AlertDialog.Builder(this)).create();
            dialog.show();
            // Not cancelable, so Back and outside taps cannot close the dialog; it closes only
            // through its buttons.
            dialog.setCancelable(false);
            Window windowObj = dialog.getWindow();
            if (windowObj != null) {

                windowObj.setContentView(R.layout.dialog_privacy);
                windowObj.setGravity(Gravity.CENTER);
                // Colour 0 is fully transparent, so only the shape drawn by dialog_privacy shows.
                windowObj.setBackgroundDrawable(new ColorDrawable(0));

                WindowManager.LayoutParams params = windowObj.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Assigning instead of OR-ing replaces every existing window flag with 2, which is
                // WindowManager's FLAG_DIM_BEHIND; dimAmount then sets the backdrop to half dark.
                params.flags = 2;
                params.dimAmount = 0.5F;
                windowObj.setAttributes(params);

                TextView preview = windowObj.findViewById(R.id.dialog_privacy_content);
                String toText = "欢迎使用，我们非常重视您的隐私和个人信息保护。\n" +
                        "在您使用我们的服务前，请充分阅读并理解《用户协议》和《隐私政策》";
                preview.setText(toText);
                SpannableStringBuilder contract = new SpannableStringBuilder();
                contract.append(toText);
                // start is the first 《 and end is one past the first 》, so the span covers 《用户协议》
                // including both brackets.
                int start = toText.indexOf("《");
                int end = toText.indexOf("》", start) + 1;
                contract.setSpan(new UserAgreementSpan(
                                this, windowObj
                        ), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                contract.setSpan(
                        new BackgroundColorSpan(Color.WHITE),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // Searching from end skips the first pair, so this finds the brackets around
                // 《隐私政策》.
                int startPrivacy = toText.indexOf("《", end);
                int endPrivacy = toText.indexOf("》", startPrivacy) + 1;
                contract.setSpan(new PrivacyPolicySpan(
                        this, windowObj
                ), startPrivacy, endPrivacy, 0);
                contract.setSpan(
                        new BackgroundColorSpan(Color.WHITE),
                        startPrivacy,
                        endPrivacy,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                // Without LinkMovementMethod the TextView would not pass taps to the clickable
                // spans.
                preview.setMovementMethod(LinkMovementMethod.getInstance());
                // Replaces the plain text set earlier with the styled copy carrying the spans.
                preview.setText(contract, TextView.BufferType.SPANNABLE);

                TextView decline = windowObj.findViewById(R.id.dialog_privacy_cancel);

                TextView agree = windowObj.findViewById(R.id.dialog_privacy_agree);

                // The last argument tells the shared ActionListener which button was pressed: 0
                // for decline, 1 for agree.
                decline.setOnClickListener(new ActionListener(this, dialog, 0));
                agree.setOnClickListener(new ActionListener(this, dialog, 1));
            }
        }
    }

    /**
     * Runs UiTask with code 4 on a new background thread rather than on the UI thread.
     */
    public final void openMainScreen() {
        UiTask task = new UiTask(this, 4);
        new Thread(task).start();
    }

    /**
     * Handles the token login result and always ends by posting one UI task to the main thread.
     */
    public class LoginTokenCallback implements HttpCallback {
        public final SplashActivity activity = SplashActivity.this;
        @Override
        public void onSuccess(JSONObject json) {
            try {
                // A missing key throws JSONException part way through, so setters already run,
                // including the login flag, stay applied.
                session.setLoggedIn(true);
                session.setUid(json.getLong("uid"));
                session.setToken(json.getString("token"));
                session.setPushCid(json.getString("push_cid"));
                session.setVipExpiration(json.getString("vip_expiration"));

                String friendTime = session.store.getValue("user", "friend_update_time");
                // Defaults to 0 when the stored time is absent or unparsable, so any later server
                // time forces a reload; for example, stored "1000" against a server time of 2000
                // reloads, while equal times do not.
                long localTime = 0L;
                if (friendTime != null) {
                    try {
                        localTime = Long.parseLong(friendTime);
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (localTime < DateUtils.parseMillis(json.getString("friend_update_time"))) {
                    // The new time is saved before fetching, so it stays recorded even if the
                    // fetch then fails.
                    session.setFriendUpdateTime(
                            DateUtils.parseMillis(json.getString("friend_update_time"))
                    );

                    FriendListLoader.fetchFriends(SplashActivity.this, new FriendListLoader.FriendCallback() {
                        @Override
                        public void onError(String message) {
                            SplashActivity.this.runOnUiThread(new UiTask
                                    (LoginTokenCallback.this, 5));
                        }

                        @Override
                        public void onComplete() {
                            SplashActivity.this.runOnUiThread(
                                    new UiRunnable(LoginTokenCallback.this, 3)
                            );
                        }
                    });
                } else {
                    runOnUiThread(new UiTaskU(this, 5));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An unreadable answer goes on like any other error: the login flag is kept.
                SplashActivity.this.runOnUiThread(new MainUiTask(this, 5));
            }
        }

        @Override
        public void onFailure(int errCode, String message) {
            // Only codes 5 and 1 clear the login flag; any other failure keeps the session.
            if(errCode == 5 || errCode == 1) {
                session.setLoggedIn(false);
            }

            SplashActivity.this.runOnUiThread(new MainUiTask(this, 5));
        }
    }
}
