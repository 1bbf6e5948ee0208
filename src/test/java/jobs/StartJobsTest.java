/*
 * Runs the splash screen under Robolectric against the test server and follows where it leads. The
 * first test covers the privacy dialog: declining finishes the splash without recording consent.
 * Agreeing records agree_protocol, starts the analytics SDK, allows the location client and opens
 * login. The next three tests store a session and check the token login. It refreshes VIP expiry
 * always but the friend list only when the server's friend time is newer, and it logs out only on
 * the codes the test name gives. The last test checks the daily log file and the image pipeline
 * set up at start-up.
 */
package jobs;

import static jobs.LoginJobsTest.clickLinks;
import static jobs.LoginJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;

import cn.sollelor.location.MyApplication;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.LoginQuickActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.splash.SplashActivity;
import com.baidu.location.LocationClient;
import com.elvishew.xlog.XLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.commonsdk.UMConfigure;
import helpers.AppTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import storage.DatabaseHolder;
import storage.PreferenceStore;

/** First launch, later launches with the token login, app start-up. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * All consent state is read from the "settings" preferences file; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences settings() {
        return AppTest.context().getSharedPreferences("settings", 0);
    }

    /** Launches the splash; returns it once it has started its next activity (of this class). */
    private static SplashActivity launch(Class<?> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, expected);
        return splash;
    }

    @Test
    public void firstLaunchAsksConsentThenStartsSdksAndOpensLogin() throws Exception {
        // The location SDK's consent and the analytics SDK's init live as long as the JVM: start this launch from neither.
        Field agreed = LocationClient.class.getDeclaredField("agreed");
        agreed.setAccessible(true);
        agreed.set(null, false);
        // isInit is static as well, so a test that ran earlier in the same JVM would leave the SDK
        // started and the assertFalse below would fail.
        UMConfigure.isInit = false;
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears during setup; cancelling must finish the splash and leave
        // agree_protocol unset, so the next launch asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_cancel).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(settings().contains("agree_protocol"));

        // Because the decline recorded nothing, a second splash shows the dialog again.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both agreement links in the dialog text must be present, in this order.
        assertEquals(List.of("https://app.locator.example/doc/app/agreement.html", "https://app.locator.example/doc/app/privacy.html"),
                clickLinks(splash, dialog.findViewById(R.id.dialog_privacy_content)));
        // Before agreement the location client constructor throws and the analytics SDK is not
        // started; both change only on the agree click.
        assertThrows(IllegalStateException.class, () -> new LocationClient(splash));
        assertFalse(UMConfigure.getInitStatus());
        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        assertTrue(UMConfigure.getInitStatus());
        assertFalse(dialog.isShowing());
        assertTrue(settings().getBoolean("agree_protocol", false));
        // After agreeing, constructing the client must no longer throw.
        new LocationClient(splash);
        next(splash, LoginQuickActivity.class);
    }

    @Test
    public void laterLaunchRefreshesSessionAndFriendsThenOpensMain() throws Exception {
        // Consent is set ahead, so the splash skips the dialog and goes straight to the token
        // login.
        settings().edit().putBoolean("agree_protocol", true).apply();
        JSONObject me = AppTest.signUp("13900070001");
        AppTest.befriend(me, AppTest.signUp("13900070002"));
        AppTest.storeSession(me);
        PreferenceStore store = new PreferenceStore(AppTest.context());
        // An old expiry is planted so the test can see it replaced by the server's value.
        store.putString("user", "vip_expiration", "2000-01-01 00:00:00");
        long start = System.currentTimeMillis();
        launch(MainActivity.class);
        // The splash holds for at least 1.5 s before moving on, even when the token login answers
        // at once; the time is measured around the whole launch.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        // A second loginToken call from the test fetches the server's current values to compare
        // with what the splash stored.
        JSONObject server = AppTest.as(me, "user/loginToken");
        assertEquals(server.getString("vip_expiration"), store.getValue("user", "vip_expiration"));
        // friend_update_time is kept as epoch milliseconds parsed from the server's text, so the
        // expected value is converted the same way.
        assertEquals(String.valueOf(util.DateUtils.parseMillis(server.getString("friend_update_time"))),
                store.getValue("user", "friend_update_time"));
        // The friend fetched at start-up lands in the local database; index 0 is the one friend
        // added above.
        assertEquals("13900070002", new DatabaseHolder(AppTest.context(), 0).getFriends().get(0).mobile);
    }

    @Test
    public void friendsNotRefetchedUnlessServerTimeIsNewer() throws Exception {
        settings().edit().putBoolean("agree_protocol", true).apply();
        JSONObject me = AppTest.signUp("13900070003");
        AppTest.befriend(me, AppTest.signUp("13900070004"));
        AppTest.storeSession(me);
        long serverTime = util.DateUtils.parseMillis(AppTest.as(me, "user/loginToken").getString("friend_update_time"));
        // Storing exactly the server's time means it is not newer, so the splash must skip the
        // friend fetch and the local friend table stays empty.
        new PreferenceStore(AppTest.context()).putLong("user", "friend_update_time", serverTime);
        launch(MainActivity.class);
        assertTrue(new DatabaseHolder(AppTest.context(), 0).getFriends().isEmpty());
    }

    @Test
    public void tokenLoginCodes1And5LogOutOtherErrorsKeepLogin() throws Exception {
        settings().edit().putBoolean("agree_protocol", true).apply();
        JSONObject me = AppTest.signUp("13900070005");
        PreferenceStore store = new PreferenceStore(AppTest.context());
        // The real server URL is kept so it can be restored, because the later launches in this
        // test need it.
        String server = AppTest.SERVER.url();
        AppTest.storeSession(me);
        // Nothing listens on loopback port 1, so the token login fails with a connection error
        // rather than a server code.
        System.setProperty("location.server", "http://127.0.0.1:1");
        try {
            launch(MainActivity.class);
        } finally {
            System.setProperty("location.server", server);
        }
        assertEquals("1", store.getValue("user", "is_login"));
        // An empty JSON reply, with no code in it, must also keep the login.
        try (AutoCloseable unreadable = AppTest.answering("{}")) {
            launch(MainActivity.class);
        }
        assertEquals("1", store.getValue("user", "is_login"));

        // A token the server does not know gives one of the two logging-out codes, so is_login is
        // cleared and quick login opens.
        store.putString("user", "token", "stale");
        launch(LoginQuickActivity.class);
        assertNull(store.getValue("user", "is_login"));

        AppTest.storeSession(me);
        // After the account is closed the server answers code 5 (VipCloseWebTest checks this too),
        // which must log out the same way.
        AppTest.as(me, "user/userClose");
        launch(LoginQuickActivity.class);
        assertNull(store.getValue("user", "is_login"));
    }

    @Test
    public void startUpLogsToDailyFileAndStartsImagePipeline() throws Exception {
        XLog.tag("StartJobsTest").build().i("start-up line");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        File file = new File(AppTest.context().getCacheDir(), "xlog/" + day.format(now) + ".log");
        // The write is awaited rather than assumed to be immediate, and the file is named for the
        // local date under cache/xlog.
        AppTest.waitFor(() -> readQuietly(file).contains("[StartJobsTest]:start-up line"));
        // DateFileNameGenerator is an inner class, so it is created through the application
        // instance.
        MyApplication.DateFileNameGenerator names = ((MyApplication) AppTest.context()).new DateFileNameGenerator();
        // Adding 86400000 ms, one day, checks that the name follows the timestamp passed in and
        // not the current time.
        assertEquals(day.format(now + 86400000L) + ".log", names.generateFileName(0, now + 86400000L));

        assertNotNull(Fresco.getImagePipeline());
        new SimpleDraweeView(AppTest.context()); // throws unless the drawee side was initialised
    }

    /**
     * Returns empty text while the file does not exist yet, so waitFor keeps polling instead of
     * failing.
     */
    private static String readQuietly(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
