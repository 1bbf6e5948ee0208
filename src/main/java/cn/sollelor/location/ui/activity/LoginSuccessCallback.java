/*
 * Finishes the SMS login flow once the friend list load ends, whether it fails or completes. Both
 * callbacks run the same steps on the UI thread of the owner's activity: they dismiss the progress
 * dialog and replace the whole task with MainActivity, so a failed friend load does not stop entry
 * to the main screen.
 */
package cn.sollelor.location.ui.activity;

import android.app.Activity;
import android.content.Intent;

import app.friend.FriendListLoader;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class LoginSuccessCallback implements FriendListLoader.FriendCallback {
    public final QMUITipDialog dialog;
    public final LoginSmsActivity.LoginSmsCallback owner;

    public LoginSuccessCallback(LoginSmsActivity.LoginSmsCallback data, QMUITipDialog state) {
        this.owner = data;
        this.dialog = state;
    }

    @Override
    public void onError(String message) {
        // The dialog and activity calls must run on the UI thread, so both callbacks post their
        // work through runOnUiThread instead of acting on the calling thread.
        this.owner.activity.runOnUiThread(() -> {
        this.dialog.dismiss();
        Activity activity = this.owner.activity;
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the login screens from the back stack, so Back
        // from MainActivity cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Zero for both animations makes the switch instant.
        activity.overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onComplete() {
        this.owner.activity.runOnUiThread(() -> {
        this.dialog.dismiss();
        Activity activity = this.owner.activity;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        });
    }
}
