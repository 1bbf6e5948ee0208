/*
 * Static helpers shared by the settings-area tests, all working against Robolectric's paused main
 * looper: screens are built through setup, clicked, read back, and started activities and dialogs
 * are found through shadows. Each view helper assumes the id exists, since a missing one fails
 * with a NullPointerException.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import helpers.AppTest;
import java.util.ArrayList;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the settings, VIP, account and web tests do on screens: read, click, follow, place a fix. */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsUi {
	/** The location client's consent is JVM-wide: leave it as a fresh start has it. */
	@After
	public void withdrawConsent() {
		LocationClient.setAgreePrivacy(false);
	}

	/**
	 * intent may be null, in which case the screen gets a default intent.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started activity from the queue and fails on a different class; it throws if
	 * nothing was started.
	 */
	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * findViewsWithText matches substrings ignoring case, so removeIf keeps only views whose whole
	 * text equals text; each match must be a TextView.
	 */
	static ArrayList<View> find(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
		return found;
	}

	/**
	 * Clicks the first exact match in the newest dialog, then idles so its handler runs before the
	 * caller asserts.
	 */
	static void clickDialog(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).get(0).performClick();
		idle();
	}

	/** Whether a window (a ToastUtils tip) shows it. */
	static boolean tipShows(String text) {
		return WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(v -> !find(v, text).isEmpty());
	}

	/** The location device's next fix, at longitude 121.5. */
	static void fix(double latitude) {
		// Permission is granted before the fix is simulated so location requests on the shadow
		// LocationManager can receive it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(121.5);
		shadowOf(AppTest.context().getSystemService(LocationManager.class)).simulateLocation(location);
	}
}
