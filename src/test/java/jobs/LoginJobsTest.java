/*
 * Covers one-click and SMS login under Robolectric against the server AppTest runs. One-click
 * login takes its number from the gysdk.simNumber system property. SMS login sends a code and
 * checks it. Both end by starting MainActivity, with the session saved in PreferenceStore.
 * clickLinks, next and assertMainWithSession are static, package-visible helpers. next polls,
 * because an activity is started only after a network reply. Tests that set system properties
 * clear or restore them in finally blocks, since the properties outlive the test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.LoginQuickActivity;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.WebActivity;
import helpers.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storage.DatabaseHolder;
import storage.PreferenceStore;

/** One-click login and SMS login, from the login screens to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Clicks each link of the text; returns the url each opened WebActivity with. */
    static List<String> clickLinks(Activity activity, TextView text) {
        // The urls are returned in span order, one per clickable span.
        List<String> urls = new ArrayList<>();
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            // Each span must start exactly one activity before the next is clicked; if a span
            // starts nothing this is null and the next line throws.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            urls.add(intent.getStringExtra("url"));
        }
        return urls;
    }

    /** Waits for the next activity the given one starts; asserts its class. */
    static Intent next(Activity activity, Class<?> expected) {
        // A one-element array lets the lambda hand back the intent it found, because a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        AppTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The main screen opened as the only activity, with the session of this mobile stored. */
    static PreferenceStore assertMainWithSession(Activity activity, String mobile) {
        Intent main = next(activity, MainActivity.class);
        // Exactly these two flags, so the main screen starts in a fresh task that holds no login
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        PreferenceStore store = new PreferenceStore(activity);
        // is_login is the text 1 after a login; failed logins leave 0, and a store never written
        // reads null.
        assertEquals("1", store.getValue("user", "is_login"));
        assertEquals(mobile, store.getValue("user", "mobile"));
        return store;
    }

    private static String tip() {
        // The tip is the content of the latest popup window, cast to TextView; any other content
        // view makes the cast throw.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
    }

    @Test
    public void oneClickLoginStoresSessionFetchesFriendsOpensMain() throws Exception {
        JSONObject me = AppTest.signUp("13900080001");
        JSONObject friend = AppTest.signUp("13900080002");
        // The users are befriended before login, so the friend fetch after login has a row to
        // store.
        AppTest.befriend(me, friend);
        // loginToken returns the server's own session fields for comparison with what the screen
        // stores.
        JSONObject server = AppTest.as(me, "user/loginToken");
        // The one-click screen takes the SIM number from this property; finally clears it so later
        // tests start without one.
        System.setProperty("gysdk.simNumber", "13900080001");
        try {
            LoginQuickActivity activity = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
            // The shown number keeps its first three and last four digits and stars the four in
            // between.
            assertEquals("139****0001", ((TextView) activity.findViewById(R.id.phoneNumber)).getText().toString());
            // The privacy text holds three links, each opening WebActivity.
            assertEquals(List.of("https://cm.carrier.example/terms.html", "https://app.example/doc/app/agreement.html",
                    "https://app.example/doc/app/privacy.html"), clickLinks(activity, activity.findViewById(R.id.privacyLogin)));

            View tips = activity.findViewById(R.id.checkTipsLayout);
            activity.findViewById(R.id.login).performClick();
            // With the privacy box unchecked, login shows the tips layout instead of the loading
            // dialog.
            assertEquals(View.VISIBLE, tips.getVisibility());
            assertFalse(activity.loadingDialog.isShowing());
            // The tips are hidden again within 2500 ms, and nothing is started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertEquals(View.INVISIBLE, tips.getVisibility());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ((CheckBox) activity.findViewById(R.id.privacyCheckBox)).setChecked(true);
            activity.findViewById(R.id.login).performClick();
            PreferenceStore store = assertMainWithSession(activity, "13900080001");
            assertEquals(me.getString("uid"), store.getValue("user", "uid"));
            assertEquals(server.getString("vip_expiration"), store.getValue("user", "vip_expiration"));
            // friend_update_time is stored as the epoch milliseconds parsed from the server's
            // string.
            assertEquals(String.valueOf(util.DateUtils.parseMillis(server.getString("friend_update_time"))),
                    store.getValue("user", "friend_update_time"));
            // The befriended user is already in the local database by the time main opens.
            assertEquals("13900080002", new DatabaseHolder(activity, 0).getFriends().get(0).mobile);
            assertFalse(activity.loadingDialog.isShowing());
        } finally {
            System.clearProperty("gysdk.simNumber");
        }
    }

    @Test
    public void unreadableLoginAnswersFailAndLeaveNoSession() throws Exception {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        System.setProperty("gysdk.simNumber", "13900080006");
        // While this resource is open, the server's answers are this body holding only a uid;
        // try-with-resources restores normal answers even if an assertion fails.
        try (AutoCloseable unreadable = AppTest.answering("{\"uid\":7}")) {
            LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
            ((CheckBox) quick.findViewById(R.id.privacyCheckBox)).setChecked(true);
            quick.findViewById(R.id.login).performClick();
            // The unreadable answer sends one-click login to SMS login with a toast, closes the
            // loading dialog and leaves is_login at 0.
            next(quick, LoginSmsActivity.class);
            assertEquals("登录失败，使用短信登录", ShadowToast.getTextOfLatestToast());
            assertFalse(quick.loadingDialog.isShowing());
            assertEquals("0", store.getValue("user", "is_login"));

            // is_login is emptied here, so the 0 read below shows that the SMS failure wrote it
            // again.
            store.putString("user", "is_login", "");
            LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
            sms.phoneInput.setText("13900080006");
            sms.codeInput.setText("123456");
            sms.agreementCheckBox.setChecked(true);
            sms.loginButton.performClick();
            // The login button is disabled during the request; it is enabled again once the reply
            // has been handled.
            AppTest.waitFor(sms.loginButton::isEnabled);
            assertEquals("服务器数据异常", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("0", store.getValue("user", "is_login"));
        } finally {
            System.clearProperty("gysdk.simNumber");
        }
    }

    @Test
    public void oneClickLoginWithoutSimFallsBackToSms() {
        // With no number set, the screen goes straight to SMS login and finishes itself.
        System.clearProperty("gysdk.simNumber");
        LoginQuickActivity activity = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        next(activity, LoginSmsActivity.class);
        assertEquals("登录失败，使用短信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsLoginWithAgreementDialogOpensMain() {
        LoginSmsActivity activity = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        assertFalse(activity.sendCodeView.isEnabled());
        activity.phoneInput.setText("13900080003");
        // The send button is enabled only once a number has been typed.
        assertTrue(activity.sendCodeView.isEnabled());
        activity.sendCodeView.performClick();
        // After the send succeeds, the countdown starts at 59 and focus moves to the code field.
        AppTest.waitFor(() -> activity.sendCodeView.getText().toString().equals("重新发送(59)"));
        assertTrue(activity.codeInput.hasFocus());
        assertFalse(activity.sendCodeView.isEnabled());

        // lastCode reads the code the server issued for this number.
        activity.codeInput.setText(AppTest.SERVER.lastCode("13900080003"));
        activity.loginButton.performClick();
        // The agreement box is still unchecked, so login first opens the agreement dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of("https://app.locator.example/doc/app/agreement.html", "https://app.locator.example/doc/app/privacy.html"),
                clickLinks(activity, dialog.findViewById(R.id.login_agreement_content)));
        // Agreeing closes the dialog, checks the box and carries on with the login.
        dialog.findViewById(R.id.login_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.agreementCheckBox.isChecked());
        assertMainWithSession(activity, "13900080003");
    }

    @Test
    public void numberCheckAndCountdownEnd() {
        LoginSmsActivity activity = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        // On an empty field isPhoneValid both returns false and shows a toast.
        assertFalse(activity.isPhoneValid());
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A number starting with 12 fails the check, so no code is sent and the button stays
        // enabled.
        activity.phoneInput.setText("12812345678");
        activity.sendCodeView.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.sendCodeView.isEnabled());

        activity.phoneInput.setText("13900080004");
        activity.sendCodeView.performClick();
        AppTest.waitFor(() -> activity.sendCodeView.getText().toString().equals("重新发送(59)"));
        // From 59, 58 more seconds leave 1 with the button still disabled; one second later the
        // initial text returns and the button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("重新发送(1)", activity.sendCodeView.getText().toString());
        assertFalse(activity.sendCodeView.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", activity.sendCodeView.getText().toString());
        assertTrue(activity.sendCodeView.isEnabled());
    }

    @Test
    public void smsFailuresShowTheMessageAndEnableAgain() {
        String server = AppTest.SERVER.url();
        LoginSmsActivity activity = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        activity.phoneInput.setText("13900080005");
        // Loopback port 1 refuses the connection, so sending fails fast; finally puts the server
        // address back for the login below.
        System.setProperty("location.server", "http://127.0.0.1:1");
        try {
            activity.sendCodeView.performClick();
            assertFalse(activity.sendCodeView.isEnabled());
            AppTest.waitFor(activity.sendCodeView::isEnabled);
        } finally {
            System.setProperty("location.server", server);
        }
        // tip() is also the message, so a mismatch reports the text actually shown.
        assertTrue(tip(), tip().startsWith("网络连接失败"));
        assertEquals("获取验证码", activity.sendCodeView.getText().toString());

        activity.codeInput.setText("000000");
        activity.loginButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Disagreeing closes the dialog, leaves the box unchecked and the button enabled, and
        // sends nothing.
        dialog.findViewById(R.id.login_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.agreementCheckBox.isChecked());
        assertTrue(activity.loginButton.isEnabled());

        activity.agreementCheckBox.setChecked(true);
        activity.loginButton.performClick();
        // The wrong code is sent; the button stays disabled until the code-error reply.
        assertFalse(activity.loginButton.isEnabled());
        AppTest.waitFor(activity.loginButton::isEnabled);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A failed login never writes is_login, so it reads null here.
        assertNull(new PreferenceStore(activity).getValue("user", "is_login"));
    }
}
