/*
 * Passes an activity, the permissions and a request code to ActivityCompat.requestPermissions, so
 * callers share one entry point. The same code comes back with the result, so the activity can
 * tell which request is being answered.
 */
package app.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionRequester {

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
