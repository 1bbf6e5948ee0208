/*
 * Handles the splash consent dialog's buttons by closing the dialog first and then acting on kind.
 * The consent is kept in SharedPreferences, not in the database, so clearAccount's table wipe
 * leaves it in place.
 */
package listener;

import android.app.AlertDialog;
import android.view.View;

import cn.sollelor.location.ui.splash.SplashActivity;

/**
 * The splash consent dialog's buttons. Kind 1 agrees: the consent is stored, the SDKs start and
 * the splash goes on. Any other kind declines and leaves the app.
 */
public final class ActionListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public ActionListener(SplashActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (kind == 1) {
            // apply writes to disk in the background, but the new value is visible in memory at
            // once.
            activity.prefs.preferences.edit().putBoolean("agree_protocol", true).apply();
            // The SDKs start only after the consent is stored.
            activity.application.initSdks();
            activity.openMainScreen();
        } else {
            activity.finish();
        }
    }
}
