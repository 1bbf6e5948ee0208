/*
 * Exercises the profile tab and settings screens against the server API: profile labels and the
 * page each row opens, the frequency list, the authorization list deciding which friends may fetch
 * the user's location, the permission setup screen, the location service and the home-screen
 * widget. upload, befriend and profile seed state first, and locate checks the server-side effect
 * by asking for a latitude as another user. Screen reading and clicking come from SettingsUi.
 */
package jobs;

import static helpers.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.*;
import android.widget.*;
import settings.LocationSettings;
import app.nearby.ProfileFragment;
import cn.sollelor.location.MyApplication;
import cn.sollelor.location.R;
import cn.sollelor.location.service.LocationService;
import cn.sollelor.location.ui.activity.*;
import cn.sollelor.location.widget.AppWidget;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Profile, frequency, authorization, permission setup, location service, widget. */
public class ProfileSettingsTest extends SettingsUi {

	/**
	 * Writes the two preferences the frequency screen and the service read, as strings, and
	 * returns the settings so a test can read them back through getFrequency and isUploadEnabled.
	 */
	private static LocationSettings upload(String on, String minutes) {
		LocationSettings settings = new LocationSettings(context());
		settings.dbHelper.putString("preference", "upload_location", on);
		settings.dbHelper.putString("preference", "loc_frequency", minutes);
		return settings;
	}

	/**
	 * The request shows up as the target's first message for last_time 0, so this assumes the
	 * target has no earlier messages; its click_param is the request id that agreeRequest accepts.
	 */
	private static void befriend(JSONObject asker, JSONObject target) throws Exception {
		as(asker, "friend/addMobile", "mobile", target.getString("mobile"));
		JSONObject request = as(target, "message/get", "last_time", "0").getJSONArray("message").getJSONObject(0);
		as(target, "friend/agreeRequest", "request_id", request.getString("click_param"));
	}

	/** owner's latitude as viewer gets it, -1 when refused. */
	private static double locate(JSONObject viewer, JSONObject owner) {
		// Checked exceptions are wrapped so locate can be polled inside waitFor lambdas; any
		// non-zero code maps to -1, which no latitude used here takes.
		try {
			JSONObject answer = post("track/getLocation", "friend_id", owner.getString("uid"),
					"uid", viewer.getString("uid"), "token", viewer.getString("token"));
			return answer.getInt("code") != 0 ? -1 : answer.getJSONObject("data").getDouble("loc_latitude");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null expiry stores the sign-up response unchanged; otherwise vip_expiration is put into
	 * that same JSONObject first, and the controller is returned so a test can pause and resume
	 * the screen.
	 */
	private static ActivityController<MainActivity> profile(String mobile, String vipExpiration) throws Exception {
		JSONObject me = signUp(mobile);
		storeSession(vipExpiration == null ? me : me.put("vip_expiration", vipExpiration));
		var controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().tabProfile.performClick();
		idle();
		return controller;
	}

	@Test
	public void profileShowsMeAndOpensEachPage() throws Exception {
		var controller = profile("13900011001", null);
		MainActivity main = controller.get();
		View root = ((ProfileFragment) main.profileFragment).rootView;
		assertEquals("13900011001 普通用户 未开启", text(root, R.id.tv_profile_mobile) + " "
				+ text(root, R.id.tv_profile_user_level) + " " + text(root, R.id.tv_location_status));
		assertTrue(shown(root, R.id.tv_profile_upgrade));
		// rows and opened run in parallel: the first four rows open WebActivity on an https URL
		// containing the path, the rest open the listed activity classes.
		int[] rows = {R.id.ll_agreement, R.id.ll_private, R.id.ll_private_shared, R.id.ll_feedback,
				R.id.fl_profile_setting, R.id.ll_authorized, R.id.ll_location_permission, R.id.ll_close_account};
		Object[] opened = {"/agreement.html", "/privacy.html", "/privacy_shared.html", "/b/feedback/",
				UserVipActivity.class, SettingAuthorizedActivity.class, SettingPermissionActivity.class, UserCloseActivity.class};
		for (int i = 0; i < rows.length; i++) {
			tap(root, rows[i]);
			if (i < 4) assertTrue(next(main, WebActivity.class).getStringExtra("url").matches("https://.*" + opened[i] + ".*"));
			else next(main, (Class<?>) opened[i]);
		}
		// With upload off, the frequency row starts nothing but asks first; confirming starts the
		// service with action "start" and only then opens the frequency screen.
		tap(root, R.id.ll_frequency);
		assertNull(shadowOf(main).getNextStartedActivity());
		clickDialog("开启");
		assertEquals("start", shadowOf(main.getApplication()).getNextStartedService().getAction());
		next(main, SettingFrequencyActivity.class);
		// Pausing and resuming refreshes the status label, which now shows the stored minutes
		// instead of the off text.
		controller.pause().resume();
		assertEquals("4分钟", text(root, R.id.tv_location_status));

		// Quitting clears the stored token and opens the login screen with
		// FLAG_ACTIVITY_CLEAR_TASK so earlier screens are dropped.
		tap(root, R.id.ll_quit);
		clickDialog("确定退出");
		assertNull(new LocationSettings(main).dbHelper.getValue("user", "token"));
		assertTrue((next(main, LoginQuickActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void anExpiryStillAheadShowsVipAndItsDate() throws Exception {
		// An expiry in 2099 is still ahead, so the level reads VIP, the label shows only the date
		// part with its suffix and the upgrade link hides.
		View root = ((ProfileFragment) profile("13900011002", "2099-12-31 23:00:00").get().profileFragment).rootView;
		assertEquals("VIP用户", text(root, R.id.tv_profile_user_level));
		assertEquals("2099-12-31 到期", text(root, R.id.tv_profile_vip_expiration));
		assertFalse(shown(root, R.id.tv_profile_upgrade));
	}

	/**
	 * Across the first four rows exactly the row at index row has a check drawable; every other
	 * check image must be empty.
	 */
	private static void assertChecked(ListView list, int row) {
		for (int i = 0; i < 4; i++) {
			assertEquals(i == row, ((ImageView) list.getChildAt(i).findViewById(R.id.iv_frequency_check)).getDrawable() != null);
		}
	}

	@Test
	public void aFrequencyTapStoresItMovesTheCheckAndRestartsTheService() {
		// Stored minutes map to rows by position: 6 checks row 1, row 2 stores 8 when tapped and
		// row 3 reads "10分钟".
		LocationSettings settings = upload("1", "6");
		SettingFrequencyActivity a = open(SettingFrequencyActivity.class, null);
		ListView list = a.findViewById(R.id.list_frequency);
		idle();
		assertEquals("10分钟", text(list.getChildAt(3), R.id.tv_frequency_title));
		assertChecked(list, 1);
		shadowOf(list).performItemClick(2);
		idle();
		// The tap stores the new interval, moves the check, shows a success tip and sends "change"
		// to the service.
		assertEquals(8, settings.getFrequency());
		assertChecked(list, 2);
		assertTrue(tipShows("设置成功"));
		assertEquals("change", shadowOf(a.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void theAuthorizationListSwitchesWhoMaySeeMe() throws Exception {
		JSONObject me = signUp("13900011011"), friend = signUp("13900011012");
		befriend(friend, me);
		storeSession(me);
		LocationSettings settings = upload("0", "4");
		SettingAuthorizedActivity a = open(SettingAuthorizedActivity.class, null);
		assertFalse(a.switchUpload.isChecked());
		waitFor(() -> a.listAuthorized.getChildCount() == 1);
		View row = a.listAuthorized.getChildAt(0);
		assertEquals("13900011012", text(row, R.id.tv_mobile));
		assertTrue(((Checkable) row.findViewById(R.id.switch_authorized)).isChecked());
		assertEquals(0, locate(friend, me), 0);
		tap(row, R.id.switch_authorized);
		waitFor(() -> locate(friend, me) == -1);

		// Turning upload on needs no confirmation: the preference is stored and the service
		// started at once.
		a.switchUpload.performClick();
		assertTrue(settings.isUploadEnabled());
		assertNotNull(shadowOf(a.getApplication()).getNextStartedService());
	}

	@Test
	public void turningUploadOffAsksFirstAndAFailedListShowsItsMessage() throws Exception {
		storeSession(signUp("13900011021").put("token", "expired"));
		LocationSettings settings = upload("1", "4");
		SettingAuthorizedActivity a = open(SettingAuthorizedActivity.class, null);
		waitFor(() -> tipShows("登录已失效，请重新登录"));
		assertTrue(a.switchUpload.isChecked());
		// Turning upload off asks first; cancelling leaves both switch and preference on, and only
		// confirming stores off and stops the service.
		a.switchUpload.performClick();
		clickDialog("取消");
		assertTrue(a.switchUpload.isChecked() && settings.isUploadEnabled());
		a.switchUpload.performClick();
		clickDialog("确定关闭");
		assertFalse(settings.isUploadEnabled());
		assertNotNull(shadowOf(a.getApplication()).getNextStoppedService());
	}

	@Test
	public void thePermissionRowsFollowTheirState() {
		var controller = Robolectric.buildActivity(SettingPermissionActivity.class).setup();
		SettingPermissionActivity a = controller.get();
		View root = a.getWindow().getDecorView();
		tap(root, R.id.btn_location_permission);
		var request = shadowOf(a).getLastRequestedPermission();
		shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
		// The result is delivered by hand after granting, with three zeros, each 0 being
		// PERMISSION_GRANTED; the location row then hides.
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
		assertFalse(shown(root, R.id.btn_location_permission));

		tap(root, R.id.btn_battery_optimize);
		var battery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.intent.getAction());
		// The shadow PowerManager reports the exemption before the result returns, so the battery
		// row hides on that result.
		shadowOf(a.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(a.getPackageName(), true);
		shadowOf(a).receiveResult(battery.intent, Activity.RESULT_OK, null);
		assertFalse(shown(root, R.id.btn_battery_optimize));

		var widgets = shadowOf(AppWidgetManager.getInstance(a));
		// Without pinning support the widget button shows the manual-add toast; once a widget
		// exists, resuming hides the button.
		widgets.setRequestPinAppWidgetSupported(false);
		tap(root, R.id.btn_widget);
		assertEquals("添加失败，请手动添加", ShadowToast.getTextOfLatestToast());
		widgets.createWidget(AppWidget.class, R.layout.appwidget);
		controller.pause().resume();
		assertFalse(shown(root, R.id.btn_widget));

		tap(root, R.id.ll_guide_btn);
		assertTrue(next(a, WebActivity.class).getStringExtra("url")
				.endsWith("?brand=" + Build.BRAND + "&osVer=" + Build.VERSION.RELEASE));
	}

	@Test
	public void theServiceStoresAndUploadsEachFixEveryInterval() throws Exception {
		JSONObject me = signUp("13900011031"), friend = signUp("13900011032");
		befriend(friend, me);
		storeSession(me);
		LocationSettings settings = upload("1", "6");
		((MyApplication) context()).initSdks();
		fix(31.25);
		// flags 0 and start id 1; the service must post a foreground notification on start.
		var service = Robolectric.buildService(LocationService.class, new Intent("start")).create().startCommand(0, 1);
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		idle();
		assertEquals("31.25", settings.dbHelper.getValue("user", "loc_latitude"));
		waitFor(() -> locate(friend, me) == 31.25);
		// A second fix at 31.5 is not taken after 5 minutes, since the stored latitude stays
		// 31.25, but after the sixth minute it reaches the server.
		fix(31.5);
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertEquals("31.25", settings.dbHelper.getValue("user", "loc_latitude"));
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		waitFor(() -> locate(friend, me) == 31.5);

		// With upload off, a "change" command makes the service stop itself.
		upload("0", "6");
		service.withIntent(new Intent("change")).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/** Android 8 on: an app in the background may start a service only as a foreground one. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class InBackground extends ShadowContextImpl {
		/**
		 * Replaces plain service starts with the exception a background app gets, while
		 * startForegroundService is routed to the plain start so it is still recorded; a widget
		 * that started its service the plain way would fail under this shadow.
		 */
		@Implementation
		protected ComponentName startService(Intent service) {
			throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
		}

		@Implementation
		protected ComponentName startForegroundService(Intent service) {
			return super.startService(service);
		}
	}

	@Test
	@Config(shadows = InBackground.class)
	public void aWidgetUpdateStartsTheServiceAndLaysOutEachWidget() {
		var widgets = shadowOf(AppWidgetManager.getInstance(context()));
		int[] ids = widgets.createWidgets(AppWidget.class, R.layout.location_item, 2);
		context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(context(), AppWidget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		idle();
		assertEquals("start", shadowOf((android.app.Application) context()).getNextStartedService().getAction());
		for (int id : ids) {
			assertEquals(1, find(widgets.getViewFor(id), context().getString(R.string.app_name)).size());
		}
	}
}
