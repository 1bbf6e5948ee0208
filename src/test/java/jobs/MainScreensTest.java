/*
 * Tests the main screen, the friend list, the map and the friend track under Robolectric. NATIVE
 * graphics mode lets layouts be drawn into real bitmaps for comparison. The Places shadow gives
 * every point the same place. Tests create users and friendships on the server AppTest runs, store
 * a session and open MainActivity. pull refreshes the friend list and waits for located rows. The
 * map and track checks read private fields of the map objects by reflection to see what would be
 * drawn. The default time zone is fixed before each test and restored after, so the day arithmetic
 * in day, date and upload meets no clock shift.
 */
package jobs;

import static helpers.AppTest.context;
import static helpers.AppTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.CalendarDateListener;
import app.nearby.LocationMapFragment;
import app.nearby.NearbyFragment;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.*;
import helpers.AppTest;
import util.DateUtils;
import util.DensityUtil;
import storage.PreferenceStore;
import util.AvatarResolver;

/** Main screen, friend list, map and friend track. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainScreensTest.Places.class)
public class MainScreensTest {
    /**
     * JUnit creates a new instance per test, so this holds the zone in force before each test, for
     * restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The geocoder: every point is at one place. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets the app call getFromLocation at all.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Whatever point and max are asked, one address comes back, its premises the village
            // name the map test expects.
            Address address = new Address(Locale.CHINA);
            address.setPremises("龙井村");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // days without daylight saving
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static boolean shows(ImageView icon, int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so comparing states by
        // identity tells which resource an ImageView shows.
        return icon.getDrawable().getConstantState() == context().getDrawable(drawable).getConstantState();
    }

    private static String texts(View parent, int... ids) {
        String shown = "";
        // Each text is prefixed by a space, so two ids give " a b".
        for (int id : ids) shown += " " + ((TextView) parent.findViewById(id)).getText();
        return shown;
    }

    /** The texts of these views in the list's rows: " a b; a b;". */
    private static String rows(RecyclerView list, int... ids) {
        String shown = "";
        // findViewHolderForAdapterPosition is null for rows not laid out, so every row must be on
        // screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown += texts(list.findViewHolderForAdapterPosition(i).itemView, ids) + ";";
        return shown;
    }

    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getLongExtra falls back to 0, so a start without friendId reads as the class name
        // followed by 0.
        return intent.getComponent().getShortClassName() + " " + intent.getLongExtra("friendId", 0);
    }

    /** A field of the map stand-in's objects: what it would draw. */
    private static Object field(Object from, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        java.lang.reflect.Field field = from.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(from);
    }

    private static Object drawn(Overlay overlay, String name) throws Exception {
        // Reads the overlay's options object, then the named field of that object.
        return field(field(overlay, "options"), name);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Pulls the list down; waits for the friends' locations. */
    private static NearbyFragment pull(MainActivity main, int rows) {
        // The map tab's fragment is a NearbyFragment here, so the cast holds.
        NearbyFragment list = (NearbyFragment) main.mapFragment;
        ((SmartRefreshLayout) list.rootView.findViewById(R.id.friend_list_refresh)).autoRefresh();
        // The wait ends once there are exactly this many rows and row 1 no longer shows the
        // locating text, so rows must be at least 2.
        waitFor(() -> list.items.size() == rows && !"定位中...".equals(list.items.get(1).get("address")));
        // Three more seconds run the main looper's delayed posts left by the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return list;
    }

    /** Tabs switch (hide/show, each added once); back goes to the first; upload on starts the service. */
    @Test
    public void tabs() {
        // Turning location upload on before the screen opens makes it start LocationService.
        new PreferenceStore(context()).putString("preference", "upload_location", "1");
        MainActivity main = main();
        assertEquals(".service.LocationService", shadowOf(main.getApplication()).getNextStartedService().getComponent().getShortClassName());
        // Settings is clicked first and last, so reopening a tab must not add it again: map,
        // settings, friends and profile give four fragments.
        for (View tab : new View[]{main.tabSettings, main.tabFriends, main.tabProfile, main.tabSettings}) click(tab);
        assertTrue(shows(main.iconSettings, R.drawable.tab_message_active) && shows(main.iconFriends, R.drawable.tab_friends));
        assertNotEquals(main.tvTabFriends.getCurrentTextColor(), main.tvTabSettings.getCurrentTextColor());
        assertEquals(4, main.fragmentManager.getFragments().size());
        assertTrue(!main.settingsFragment.isHidden() && main.mapFragment.isHidden() && main.friendsFragment.isHidden());
        // Back on another tab is consumed, returning true, and switches to the map tab instead of
        // closing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(!main.mapFragment.isHidden() && main.settingsFragment.isHidden() && shows(main.iconMap, R.drawable.tab_nearby_active));
    }

    /** Recreated (rotation, process restore): one set of tabs again, the first one showing. */
    @Test
    public void recreatedMainScreenHoldsOneSetOfTabs() {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (View tab : new View[]{controller.get().tabFriends, controller.get().tabSettings}) click(tab);
        // recreate destroys and rebuilds the activity; the restored manager must hold only the map
        // fragment, not the tabs opened before.
        MainActivity main = controller.recreate().get();
        idle();
        assertEquals(List.of(main.mapFragment), main.fragmentManager.getFragments());
        assertTrue(main.mapFragment.isVisible());
    }

    /** The badge: 7 unread → "7", 150 → "99+", none → hidden. */
    @Test
    public void unreadBadge() {
        MainActivity main = main();
        android.database.sqlite.SQLiteDatabase db = new PreferenceStore(context()).getWritableDatabase();
        // Unread counts run 7, then 7 + 143 = 150, then all marked read, so the badge shows 7,
        // then 99+, then is gone.
        for (int n : new int[]{7, 143, 0}) {
            for (int i = 0; i < n; i++) db.execSQL("INSERT INTO message (msg_read) VALUES (0)");
            if (n == 0) db.execSQL("UPDATE message SET msg_read = 1");
            main.updateUnreadBadge();
            assertEquals(n == 7 ? "7" : n > 0 ? "99+" : "gone", main.tvUnreadBadge.getVisibility() == View.GONE ? "gone" : main.tvUnreadBadge.getText());
        }
    }

    /** The permission prompt: on the first resume only; confirm opens the permission page. */
    @Test
    public void permissionPromptOnFirstResumeOnly() {
        MainActivity main = main();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming opens SettingPermissionActivity with no friendId, hence the 0.
        assertEquals(".ui.activity.SettingPermissionActivity 0", started(main));
        ShadowAlertDialog.reset();
        // After the reset, a second screen paused and resumed shows no prompt, so the once-only
        // state outlives the first activity.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** My row, then friends' last locations after a pull; edit, add, a row tap. */
    @Test
    public void friendList() throws Exception {
        JSONObject[] users = AppTest.related("13900090601", "13900090602", "13900090603");
        // Only users[1] uploads a point; users[2] never does, so its row keeps the locating text
        // and -- as its time.
        AppTest.as(users[1], "track/upload", "lat", "31.2", "lng", "121.5", "address", "世纪大道1号", "time", "2024-05-01 08:30:00");
        AppTest.storeSession(users[0]);
        // My row's address comes from the stored loc_address.
        new PreferenceStore(context()).putString("user", "loc_address", "中关村大街1号");
        MainActivity main = main();
        NearbyFragment list = pull(main, 3);
        assertEquals(" 我 中关村大街1号; 13900090602 世纪大道1号; 13900090603 定位中...;", rows(list.recyclerView, R.id.friend_name, R.id.friend_address));
        assertEquals("2024-05-01 08:30:00 --", list.items.get(1).get("update_time") + " " + list.items.get(2).get("update_time"));
        View friendRow = list.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        friendRow.findViewById(R.id.friend_modify).performClick();
        assertEquals(".ui.activity.FriendEditActivity " + users[1].getLong("uid"), started(main));
        ((ViewGroup) list.rootView.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        assertEquals(".ui.activity.FriendAddActivity 0", started(main));
        // Tapping a row switches to the map tab and shows that friend in the map fragment's
        // header.
        click(friendRow);
        LocationMapFragment map = (LocationMapFragment) main.friendsFragment;
        assertSame(map, main.currentFragment);
        assertEquals(" 13900090602 世纪大道1号", texts(map.rootView, R.id.tv_avatar_name, R.id.tv_address));
    }

    /** The map shows one marker, at this latitude, drawn as updateMarker draws one with this age text. */
    private static void assertMarker(LocationMapFragment map, String age, double latitude) throws Exception {
        // The map holds exactly one overlay, the marker.
        assertEquals(1, ((List<?>) field(map.baiduMap, "overlays")).size());
        assertEquals(latitude, ((LatLng) drawn(map.marker, "position")).latitude, 1e-9);
        View view = View.inflate(map.getContext(), R.layout.layout_map_marker, null);
        ((TextView) view.findViewById(R.id.tv_marker_text)).setText(age);
        ((ImageView) view.findViewById(R.id.iv_marker_avatar)).setImageResource(AvatarResolver.getAvatarRes(map.getContext(), map.state.avatarKey));
        // Both specs are 0, which is MeasureSpec UNSPECIFIED with size 0, so the view takes its
        // own natural size.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap expected = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(expected));
        // sameAs compares pixel by pixel; NATIVE graphics mode makes both bitmaps real drawings.
        assertTrue(age, ((Bitmap) field(drawn(map.marker, "icon"), "bitmap")).sameAs(expected));
    }

    /** My fix after the prompt; recenter; a friend's stored, then refreshed position (age texts); the track link. */
    @Test
    public void map() throws Exception {
        JSONObject[] users = AppTest.related("13900090701", "13900090702", "13900090703");
        // The upload time is epoch milliseconds five minutes back, so the marker should read five
        // minutes ago.
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60_000;
        AppTest.as(users[1], "track/upload", "lat", "30.1", "lng", "120.1", "address", "北山街1号", "time", String.valueOf(fiveMinutesAgo));
        AppTest.storeSession(users[0]);
        // The location SDK is told the privacy terms are agreed before the screen creates its
        // client.
        LocationClient.setAgreePrivacy(true);
        Location fix = new Location("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        // This last known gps fix becomes my position once permission is granted.
        shadowOf(context().getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        MainActivity main = main();
        pull(main, 3);
        click(main.tabFriends);
        LocationMapFragment map = (LocationMapFragment) main.friendsFragment;
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_allow).performClick();
        // Allowing in the prompt requests permission with code 1001; the grant is made in the
        // shadow and the result delivered by hand, where 0 is PERMISSION_GRANTED.
        assertEquals(1001, shadowOf(main).getLastRequestedPermission().requestCode);
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        shadowOf(main.getApplication()).grantPermissions(fine);
        main.onRequestPermissionsResult(1001, new String[]{fine}, new int[]{0});
        idle();
        assertEquals(" 我 龙井村", texts(map.rootView, R.id.tv_avatar_name, R.id.tv_address));
        assertMarker(map, "1分钟内", 30.25);
        PreferenceStore store = new PreferenceStore(context());
        // My fix is named by the Places shadow, and its latitude and place are saved in
        // PreferenceStore.
        assertEquals("30.25 龙井村", store.getValue("user", "loc_latitude") + " " + store.getValue("user", "loc_address"));
        // The map is moved to 0,0 first, so the mask click can be seen recentring on my fix.
        map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(0, 0)).build()));
        map.rootView.findViewById(R.id.ll_mask).performClick();
        assertEquals(30.25, map.baiduMap.getMapStatus().target.latitude, 1e-9);

        map.showUser(users[2].getLong("uid")); // never located
        idle();
        // A friend with no location shows -- as the update time.
        assertEquals(" --", texts(map.rootView, R.id.tv_update_time));
        long friend = users[1].getLong("uid");
        map.showUser(friend);
        idle();
        // The update time is shown to the minute.
        assertEquals(" 13900090702 北山街1号 " + DateUtils.format(fiveMinutesAgo, "yyyy-MM-dd HH:mm"),
                texts(map.rootView, R.id.tv_avatar_name, R.id.tv_address, R.id.tv_update_time));
        assertMarker(map, "5分钟前", 30.1);
        for (int hours : new int[]{2, 25}) { // the age text's hours and days
            // updateTime is pushed back by the given hours in milliseconds: 2 hours reads as
            // hours, 25 hours as 1 day.
            map.state.updateTime = System.currentTimeMillis() - hours * 3_600_000L;
            map.updateMarker(false);
            assertMarker(map, hours == 2 ? "2小时前" : "1天前", 30.1);
        }
        // This upload sends no time, so the refreshed marker reads as within a minute.
        AppTest.as(users[1], "track/upload", "lat", "30.2", "lng", "120.2", "address", "南山路2号");
        View refresh = map.rootView.findViewById(R.id.friend_refresh);
        refresh.performClick();
        // The refresh button is disabled until the friend's new position arrives.
        assertFalse(refresh.isEnabled());
        waitFor(refresh::isEnabled);
        assertEquals(" 南山路2号", texts(map.rootView, R.id.tv_address));
        assertMarker(map, "1分钟内", 30.2);
        map.rootView.findViewById(R.id.ll_navi_block).performClick();
        // peekNextStartedActivity reads the intent without taking it, so started can still take it
        // next.
        assertEquals("13900090702", shadowOf(main).peekNextStartedActivity().getStringExtra("friendName"));
        assertEquals(".ui.activity.FriendTrackActivity " + friend, started(main));
    }

    private static Calendar day(int before) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the month and year, so 30 days back can land in the previous
        // month.
        calendar.add(Calendar.DAY_OF_MONTH, -before);
        return calendar;
    }

    private static String date(Object day) {
        // A Long is taken as epoch milliseconds, as the calendar view returns its min and max
        // dates; anything else must be a Calendar.
        return DateUtils.format(day instanceof Long ? new Date((Long) day) : ((Calendar) day).getTime(), "yyyy-MM-dd");
    }

    private static void upload(JSONObject user, int day, String time, double lat, String poi, String tags) throws Exception {
        // Every point has longitude 120 and an empty poi_addr; time is the date that many days
        // back plus the clock time given.
        AppTest.as(user, "track/upload", "lat", "" + lat, "lng", "120", "poi_name", poi, "poi_addr", "", "poi_tags", tags, "time", date(day(day)) + " " + time);
    }

    /** Waits until loaded; whether "没有轨迹数据" shows. */
    private static boolean loaded() {
        ArrayList<View> found = new ArrayList<>();
        // Loading is over once the latest dialog closes or shows the no-data tip; found is reused
        // across polls, so only whether it is empty counts.
        waitFor(() -> {
            Dialog tip = ShadowDialog.getLatestDialog();
            tip.getWindow().getDecorView().findViewsWithText(found, "没有轨迹数据", View.FIND_VIEWS_WITH_TEXT);
            return !tip.isShowing() || !found.isEmpty();
        });
        return !found.isEmpty();
    }

    /** Opens the track as the track link does. */
    private static FriendTrackActivity track(long friendId) {
        // friendName rides along with friendId, as from the map's track link.
        FriendTrackActivity track = Robolectric.buildActivity(FriendTrackActivity.class,
                new Intent(context(), FriendTrackActivity.class).putExtra("friendId", friendId).putExtra("friendName", "小明")).setup().get();
        loaded();
        return track;
    }

    /** Picks a day in the day picker, as a tap on it does. */
    private static boolean pick(FriendTrackActivity track, int before) {
        Calendar day = day(before);
        // The month is passed zero-based straight from Calendar, as CalendarView's day-change
        // callback expects.
        new CalendarDateListener(track).onSelectedDayChange(track.calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return loaded();
    }

    private static long count(String table) {
        // The track caches are tables in PreferenceStore's database.
        return DatabaseUtils.queryNumEntries(new PreferenceStore(context()).getReadableDatabase(), table);
    }

    /** Today's points fetched, cached, drawn, listed; the day picker; an empty day; the sheet. */
    @Test
    public void friendTrack() throws Exception {
        JSONObject[] users = AppTest.related("13900090801", "13900090802");
        // Two points at the same place five minutes apart, then another place an hour later.
        upload(users[1], 0, "08:00:00", 30.0, "西湖", "旅游景点");
        upload(users[1], 0, "08:05:00", 30.01, "西湖", "旅游景点");
        upload(users[1], 0, "09:00:00", 30.02, "楼外楼", "美食;中餐厅");
        AppTest.storeSession(users[0]);
        FriendTrackActivity track = track(users[1].getLong("uid"));
        idle();
        assertEquals(3, ((List<?>) drawn(track.routeOverlay, "points")).size());
        // The middle marker uses the arrow icon and the last one the dot icon.
        assertTrue(drawn(track.markerOverlays.get(1), "icon") == track.arrowIcon && drawn(track.markerOverlays.get(2), "icon") == track.dotIcon);
        RecyclerView stops = track.recyclerView;
        // The two points at one place merge into one stop at the first time, leaving two rows.
        assertEquals(" 08:00 西湖; 09:00 楼外楼;", rows(stops, R.id.time, R.id.poi_name));
        // Tags pick the icon: the sightseeing tag gives the camera, the food tag the take-out
        // icon.
        assertTrue(shows(stops.getChildAt(0).findViewById(R.id.poi_icon), R.drawable.ic_camera) && shows(stops.getChildAt(1).findViewById(R.id.poi_icon), R.drawable.ic_take_out));
        assertEquals(3, count("track_cache") + count("track_cache_whole"));

        // The day picker spans 30 days back to today.
        assertEquals(date(day(30)) + " " + date(day(0)), date(track.calendarView.getMinDate()) + " " + date(track.calendarView.getMaxDate()));
        track.findViewById(R.id.toggle_bar).performClick();
        assertEquals(View.VISIBLE, track.calendarView.getVisibility());
        // Two days back has no points, so the no-data tip shows and both the map and the list are
        // emptied.
        assertTrue(pick(track, 2));
        assertEquals(date(day(2)), track.headerText.getText().toString());
        assertTrue(((List<?>) field(track.baiduMap, "overlays")).isEmpty() && stops.getAdapter().getItemCount() == 0);

        QMUILinearLayout header = track.findViewById(R.id.header);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(track.findViewById(R.id.bottom_sheet));
        // Expanded, the header's corners go square; collapsed, they return to 10 dp in pixels.
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        idle();
        assertEquals(0, header.getRadius());
        sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        idle();
        assertEquals(DensityUtil.dp2px(track, 10), header.getRadius());
    }

    /** Today: cached points, then later ones fetched. A past day: fetched once, then from the cache alone. */
    @Test
    public void trackCacheThenFetch() throws Exception {
        JSONObject[] users = AppTest.related("13900090803", "13900090804");
        long friend = users[1].getLong("uid");
        AppTest.storeSession(users[0]);
        // Two points on each of today and yesterday.
        for (int day = 0; day < 2; day++) {
            upload(users[1], day, "07:00:00", 30.0, "", "");
            upload(users[1], day, "07:10:00", 30.1, "", "");
        }
        assertEquals(2, track(friend).points.size());
        // A later point today is fetched on top of the two cached ones, giving three in view and
        // three rows in track_cache.
        upload(users[1], 0, "07:20:00", 30.2, "", "");
        FriendTrackActivity track = track(friend);
        assertEquals(30.2, track.points.get(2).latitude, 0);
        assertEquals("3 3", track.points.size() + " " + count("track_cache"));
        // Yesterday is fetched once and leaves one row in track_cache_whole.
        pick(track, 1);
        assertEquals(2, track.points.size());
        assertEquals(1, count("track_cache_whole"));
        // A point added later for yesterday is not shown: the past day comes only from the cache,
        // still two points, while track_cache holds 3 today plus 2 yesterday, 5 rows.
        upload(users[1], 1, "07:20:00", 30.2, "", "");
        track = track(friend);
        pick(track, 1);
        assertEquals("2 5", track.points.size() + " " + count("track_cache"));
    }

    /** A day of one point draws no route; the day picked next holds its own points alone. */
    @Test
    public void onePointDayThenAnother() throws Exception {
        JSONObject[] users = AppTest.related("13900090805", "13900090806");
        AppTest.storeSession(users[0]);
        upload(users[1], 0, "07:00:00", 30.0, "", "");
        upload(users[1], 1, "07:00:00", 30.1, "", "");
        upload(users[1], 1, "07:10:00", 30.2, "", "");
        FriendTrackActivity track = track(users[1].getLong("uid"));
        // One point today draws no route, so routeOverlay stays null.
        assertEquals(null, track.routeOverlay);
        pick(track, 1);
        // Yesterday shows its own two points, with none carried over from today.
        assertEquals(2, track.points.size());
    }

    /** Stop rules (no name, same place, under 10 minutes, icon by tag); the arrows' bearing. */
    @Test
    public void stopsAndBearing() throws Exception {
        // Friend 1 has no points; the screen only hosts addTrackRecord and drawTrack.
        FriendTrackActivity track = track(1);
        // Read in threes as name, tags and minutes after the epoch; only c to f come out as stops.
        String[] points = {"", "美食", "0", "a", "酒店;美食", "0", "a", "", "30", "b", "", "9", "c", "公司", "60", "d", "门址", "90", "e", "", "120", "f", "酒店;美食", "180"};
        for (int i = 0; i < points.length; i += 3) {
            // Minutes become milliseconds, then the text addTrackRecord takes as its time.
            track.addTrackRecord(points[i], "", points[i + 1], DateUtils.formatMillis(Integer.parseInt(points[i + 2]) * 60_000L));
        }
        String stops = "";
        // Name and icon resource id are joined for each stop.
        for (Map<String, Object> record : track.trackRecords) stops += record.get("name") + "" + record.get("icon");
        // By tag: company gives the work icon, door address the door icon, no tag the plain
        // location icon, and hotel with food the take-out icon.
        assertEquals("c" + R.drawable.ic_work + "d" + R.drawable.ic_door + "e" + R.drawable.ic_location2 + "f" + R.drawable.ic_take_out, stops);

        // A square of one-degree sides, walked north, east, south, west and back to the start.
        track.points.addAll(Arrays.asList(new LatLng(0, 0), new LatLng(1, 0), new LatLng(1, 1), new LatLng(0, 1), new LatLng(0, 0)));
        track.drawTrack();
        // Each marker turns toward the next point: 0 north, 90 east, 180 south, 270 west; the last
        // point has no next and gets 0.
        float[] bearings = {0, 90, 180, 270, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(bearings[i], (float) drawn(track.markerOverlays.get(i), "rotate"), 0.01);
        }
    }
}
