/*
 * Walks the app from its launcher activity, driving the main looper in steps and writing each
 * screen and dialog once to a PNG. The loop runs for start.seconds, default 10, at two steps a
 * second. Each step idles the looper for 500 ms of app time, captures the current activity and
 * every showing dialog, and follows any activity the current one started. The shown map and count
 * are shared by all captures, so file numbers follow the capture order.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way the device would: the launcher activity from the manifest, the main
 * looper running, each activity the app starts followed, and each screen and dialog it shows
 * written to target/screens/NN-name.png. Not a test: only the README's start command runs it.
 * The app's server setting points at the backend stand-in (-Dlocation.server, default port 8080).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final File dir = new File("target/screens");
    /**
     * Keyed by identity, so two activities or dialogs that compare equal still get their own
     * files.
     */
    private final Map<Object, Boolean> shown = new IdentityHashMap<>();
    private int count;

    @Test
    public void run() throws Exception {
        // Only fills in a default, so a -D setting on the command line wins.
        if (System.getProperty("location.server") == null) {
            System.setProperty("location.server", "http://127.0.0.1:8080");
        }
        dir.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class comes from the manifest by name and is built the same way as every
        // later activity.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        long seconds = Long.getLong("start.seconds", 10);
        // seconds * 2 steps of 500 ms cover the requested time; 10 seconds gives 20 steps.
        for (long s = 0; s < seconds * 2; s++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // A real 100 ms pause lets background threads post their results before the next
            // capture.
            Thread.sleep(100);
            shoot(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), activity);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    shoot(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView(), dialog);
                }
            }
            // getNextStartedActivity consumes the intent, so each start is followed once; intents
            // without a component are skipped.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    /** Writes the view once per screen or dialog it belongs to. */
    private void shoot(String name, View view, Object owner) throws Exception {
        // A view that is not laid out yet has width 0 and is skipped without being marked, so a
        // later step captures it once it has a size.
        if (shown.containsKey(owner) || view.getWidth() == 0) {
            return;
        }
        shown.put(owner, true);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // %02d pads the counter: a third capture of SplashActivity is written as
        // 03-SplashActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
