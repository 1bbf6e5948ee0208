/*
 * Confirm action for turning location upload on: it closes the dialog, stores the upload switch as
 * "1", starts the location service, then opens the screen held in the supplied intent.
 */
package app.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.sollelor.location.service.LocationService;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import storage.PreferenceStore;

public final class StartLocationListener implements QMUIDialogAction.ActionListener {
    public final ProfileFragment.ProfileClickListener owner;
    public final Intent intent;

    public StartLocationListener(ProfileFragment.ProfileClickListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int position) {
        ProfileFragment.ProfileClickListener owner = this.owner;
        Intent intent = this.intent;
        dialog.dismiss();
        PreferenceStore store = owner.fragment.locationSwitch.dbHelper;
        store.putString("preference", "upload_location", "1");
        Context context = owner.fragment.getContext().getApplicationContext();
        Intent locationService = new Intent(context, LocationService.class);
        locationService.setAction("start");
        // From Android 8.0 (API 26) on, background service starts are restricted, so
        // startForegroundService is used there and startService on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(locationService);
        } else {
            context.startService(locationService);
        }
        owner.fragment.startActivity(intent);
    }
}
