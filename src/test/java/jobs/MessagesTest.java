/*
 * Drives the messages tab of the main screen under Robolectric against the server API reached
 * through the AppTest helpers (sign-up, friend requests, message/get). Each test seeds the local
 * message table with insert, then calls openMessages, which must run after seeding and sets the
 * main and fragment fields every other helper reads. row forces a layout of the list before
 * fetching a child, tap clicks that row and returns the activity it started, and unreadBadge reads
 * the tab badge. Looper idling through idle and polling through waitFor keep asynchronous fetches
 * in step with the assertions.
 */
package jobs;

import static helpers.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.nearby.MessageFragment;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.AuthorizedManageActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.RequestShareActivity;
import cn.sollelor.location.ui.activity.WebActivity;
import storage.DatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Set by openMessages and null until it runs, so row, tap and unreadBadge only work after it.
     */
    private MainActivity main;
    private MessageFragment fragment;
    /**
     * A single helper on the test application context, used both to seed rows and to read back
     * preferences, counts and unread totals.
     */
    private final DatabaseHelper db = new DatabaseHelper(context());

    /**
     * The session is stored before the activity is built so MainActivity starts signed in;
     * tabSettings switches to the messages page, whose fragment is held in settingsFragment and
     * cast to MessageFragment, and idle(0) runs the queued tasks so that fragment exists before it
     * is read.
     */
    private void openMessages(JSONObject user) throws Exception {
        storeSession(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabSettings.performClick();
        idle(0);
        fragment = (MessageFragment) main.settingsFragment;
    }

    /**
     * Bound parameters fill id, title, click type, click param and time; msg_uid is always 0,
     * content is empty and the title is "t" plus the id, which is how timeLabelsNewestFirst tells
     * rows apart.
     */
    private void insert(long id, String clickType, String clickParam, long time) {
        db.getWritableDatabase().execSQL("INSERT INTO message (msg_id, msg_uid, msg_title, msg_content, msg_click_type,"
                + " msg_click_param, msg_time) VALUES (?, 0, ?, '', ?, ?, ?)", new Object[]{id, "t" + id, clickType, clickParam, time});
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; 0 runs
     * only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Measuring and laying the RecyclerView out at an exact 2000 by 2000 makes it attach its rows;
     * findViewByPosition returns null for a row that was not laid out, so callers would fail with
     * a NullPointerException.
     */
    private View row(int position) {
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        fragment.recyclerView.measure(size, size);
        fragment.recyclerView.layout(0, 0, 2000, 2000);
        return fragment.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A hidden badge reads as "", so a test can assert "" for no unread messages.
     */
    private String unreadBadge() {
        return main.tvUnreadBadge.getVisibility() == View.VISIBLE ? main.tvUnreadBadge.getText().toString() : "";
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity can be read
     * only once; it is null if the click started nothing.
     */
    private Intent tap(int position) {
        row(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void messagesTab() throws Exception {
        JSONObject sender = signUp("13900010001");
        JSONObject user = signUp("13900010002");
        as(sender, "friend/addMobile", "mobile", "13900010002");
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the seeded rows are 400 and 500 days old, older than the
        // fetched friend request, which sorts first.
        insert(1, "url", "https://example.org/a", now - 86400000L * 400);
        insert(2, "activity", "authorizedManage", now - 86400000L * 500);
        openMessages(user);

        // the request from message/get is stored, listed first and counted
        waitFor(() -> db.getValue("preference", "msg_get_time") != null);
        idle(2000);
        // Three rows, the fetched request plus the two seeded ones, all unread, hence the badge
        // "3".
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("3", unreadBadge());

        // The request row opens RequestShareActivity; its request_id extra must equal the
        // click_param of the first message the server returns for last_time 0.
        Intent share = tap(0);
        assertEquals(RequestShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(as(user, "message/get", "last_time", "0").getJSONArray("message").getJSONObject(0)
                .getString("click_param"), share.getStringExtra("request_id"));
        // Opening a row marks it read: its own badge hides and the tab count drops from 3 to 2.
        assertEquals(View.GONE, row(0).findViewById(R.id.badge).getVisibility());
        assertEquals("2", unreadBadge());
        Intent web = tap(1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("url"));

        // the bar's clear button marks the rest read
        View clear = ((ViewGroup) fragment.rootView.findViewById(R.id.id_buttons)).getChildAt(0);
        // The clear button marks every remaining row read, so the 500-day-old row loses its badge
        // yet still opens AuthorizedManageActivity when tapped.
        clear.performClick();
        assertNotNull(inDialog("清理完成"));
        assertEquals(0, db.getUnreadCount());
        assertEquals("", unreadBadge());
        assertEquals(View.GONE, row(2).findViewById(R.id.badge).getVisibility());
        assertEquals(AuthorizedManageActivity.class.getName(), tap(2).getComponent().getClassName());

        // delete asks first, then removes the row from table and list; none left: the empty view
        for (int left = 2; left >= 0; left--) {
            // Each pass deletes the current first row after confirming; left counts 2, 1, 0 so
            // table and adapter are checked in step, and idle(0) lets the removal reach the list.
            row(0).performLongClick();
            inDialog("删除").performClick();
            idle(0);
            assertEquals(left, db.count());
            assertEquals(left, fragment.adapter.getItemCount());
        }
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        // On an empty table the clear button answers with a different dialog instead of clearing.
        clear.performClick();
        assertNotNull(inDialog("没有要清理的消息"));
    }
    @Test
    public void timeLabelsNewestFirst() throws Exception {
        JSONObject user = signUp("13900010003");
        storeSession(user);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // On January 1 the January row moves to the 2nd so it is never today; it then lies after
        // today's 00:00:30 and sorts first, while on any other day the row on January 1 sorts
        // after today's.
        int day = now.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1;
        insert(1, "url", "", new GregorianCalendar(year - 1, Calendar.MARCH, 14, 9, 5).getTimeInMillis());
        // The 30 seconds fall on the label's dropped seconds, so the time reads "00:00".
        insert(2, "url", "", new GregorianCalendar(year, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 30).getTimeInMillis());
        insert(3, "url", "", new GregorianCalendar(year, Calendar.JANUARY, day, 9, 5).getTimeInMillis());
        openMessages(user);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(((TextView) row(i).findViewById(R.id.id_item_title)).getText() + " " + ((TextView) row(i).findViewById(R.id.id_time)).getText());
        }
        String today = "t2 00:00", thisYear = "t3 01月0" + day + "日 09:05", earlier = "t1 " + (year - 1) + "-03-14 09:05";
        // With day 1 the order is today, this year, earlier; with day 2 the January 2 row is
        // newest and comes before today.
        assertEquals(day == 1 ? Arrays.asList(today, thisYear, earlier) : Arrays.asList(thisYear, today, earlier), rows);
    }

    @Test
    public void pullFetchesAndFailureKeepsTime() throws Exception {
        JSONObject user = signUp("13900010005");
        as(signUp("13900010004"), "friend/addMobile", "mobile", "13900010005");
        openMessages(user);
        waitFor(() -> db.getValue("preference", "msg_get_time") != null);
        idle(2000);
        String fetched = db.getValue("preference", "msg_get_time");

        // a failed fetch stops the refresh and leaves the stored time and the list as they were
        db.putString("user", "token", "stale");
        fragment.refreshLayout.autoRefresh();
        waitFor(() -> fragment.refreshLayout.getState() == RefreshState.None);
        assertEquals(fetched, db.getValue("preference", "msg_get_time"));
        assertEquals(1, fragment.adapter.getItemCount());

        // A second request arrives on the server and the real token is restored, so the next pull
        // changes the stored time and lists two unread rows.
        as(signUp("13900010006"), "friend/addMobile", "mobile", "13900010005");
        db.putString("user", "token", user.getString("token"));
        fragment.refreshLayout.autoRefresh();
        waitFor(() -> !fetched.equals(db.getValue("preference", "msg_get_time")));
        idle(2000);
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("2", unreadBadge());
        assertEquals(RefreshState.None, fragment.refreshLayout.getState());
    }
}
