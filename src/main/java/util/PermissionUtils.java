/*
 * Lists and checks the location permissions the app asks for, adding background location only
 * where the platform has it as a separate permission.
 */
package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    /** Fine and coarse location, and from API 29 background location ("always allow"). */
    public static String[] requiredPermissions() {
        // ACCESS_BACKGROUND_LOCATION exists from API 29; on earlier versions, foreground location
        // also covers background use.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /** Whether fine location is granted; with background, also background location from API 29. */
    public static boolean hasLocationPermission(Context context, boolean background) {
        // Coarse location is not checked, so a grant of coarse only reads as false. On API 29,
        // with foreground granted but background not, background=true gives false.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            granted &= ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }
}
