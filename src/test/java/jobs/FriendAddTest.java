/*
 * Drives the add-friend screen under Robolectric against the server AppTest runs. Picking a
 * contact fills the number field, and a click sends a request that the other user then finds in
 * their messages. Empty, malformed or own numbers raise timed dialogs instead. open stores a
 * signed-up session before building the activity, send types a number and clicks the request
 * button, and idle advances the paused main looper so each dialog's close time can be pinned to
 * the millisecond.
 */
package jobs;

import static helpers.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import cn.sollelor.location.ui.activity.FriendAddActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class FriendAddTest {
    /**
     * Set by open, so every test calls open before touching it.
     */
    private FriendAddActivity screen;

    private void open(String mobile) throws Exception {
        // The session is stored before setup, so the activity is created with this user already
        // logged in.
        storeSession(signUp(mobile));
        screen = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
    }

    private void send(String mobile) {
        screen.phoneInput.setText(mobile);
        screen.contactButton.performClick();
    }

    private static void idle(long millis) {
        // Robolectric's paused main looper runs delayed posts only when advanced; idleFor moves
        // its clock by this many milliseconds and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pickedNumberGetsTheRequest() throws Exception {
        JSONObject other = signUp("13900012002");
        open("13900012001");
        Intent pick = new Intent(Intent.ACTION_PICK).setType("vnd.android.cursor.dir/phone_v2");
        ResolveInfo contacts = new ResolveInfo();
        contacts.activityInfo = new ActivityInfo();
        contacts.activityInfo.packageName = "com.android.contacts";
        // Registering a resolver for the pick intent makes a contacts app resolvable through the
        // shadow package manager.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(pick, contacts);
        for (String number : new String[]{"139 0001 2002", "13900012002"}) { // stored formatted, then plain
            // Each pass serves a one-row cursor under the picked contact URI, so the number read
            // back is exactly the one set here.
            RoboCursor contact = new RoboCursor();
            contact.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
            contact.setResults(new Object[][]{{number}});
            Uri picked = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1");
            shadowOf(screen.getContentResolver()).setCursor(picked, contact);

            screen.avatarView.performClick();
            Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The picker result is handed back by hand with the contact URI as data.
            shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(number, screen.phoneInput.getText().toString());
            // The cursor sits at the end of the text, for example 13 for the formatted number with
            // its two spaces.
            assertEquals(number.length(), screen.phoneInput.getSelectionStart());
        }

        screen.contactButton.performClick();
        // Sending goes over the network, so waitFor polls until the success dialog shows.
        waitFor(() -> inDialog("发送成功，等待对方授权") != null);
        // The two steps pin the close: the screen is still open at 1900 ms and finishes with the
        // dialog gone at 2000 ms.
        idle(1900);
        assertFalse(screen.isFinishing());
        idle(100);
        assertTrue(screen.isFinishing());
        assertNull(inDialog("发送成功，等待对方授权"));
        // The other user's messages, read from time 0, must hold the request as the first entry.
        assertEquals("request_share", as(other, "message/get", "last_time", "0").getJSONArray("message")
                .getJSONObject(0).getString("click_type"));
    }

    @Test
    public void numberCheckAndRefusal() throws Exception {
        open("13900012003");
        send("");
        assertNotNull(inDialog("请输入手机号"));
        // With an empty field the prompt is still up at 1400 ms and gone by 1500 ms.
        idle(1400);
        assertNotNull(inDialog("请输入手机号"));
        idle(100);
        assertNull(inDialog("请输入手机号"));

        // One number starts with 12 and the other has only ten digits; each keeps the wrong-number
        // dialog up for 2000 ms.
        for (String wrong : new String[]{"12900012003", "1390001200"}) {
            send(wrong);
            idle(1900);
            assertNotNull(wrong, inDialog("请输入正确的手机号"));
            idle(100);
            assertNull(inDialog("请输入正确的手机号"));
        }

        send("13900012003");
        waitFor(() -> inDialog("不能添加自己为好友") != null);
        // screen.dialog is closed while the refusal shows, and the screen stays open after the
        // refusal goes away.
        assertFalse(screen.dialog.isShowing());
        idle(2000);
        assertNull(inDialog("不能添加自己为好友"));
        assertFalse(screen.isFinishing());
    }
}
