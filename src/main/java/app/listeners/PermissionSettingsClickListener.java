/*
 * Click handler for a dialog shown over MainActivity. It closes the dialog first and then opens
 * SettingPermissionActivity, so the dialog is not left open behind the permission screen.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingPermissionActivity;

public final class PermissionSettingsClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final AlertDialog dialog;

    public PermissionSettingsClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, SettingPermissionActivity.class));
    }
}
