/*
 * Receives the server's answer to the account-close request from UserCloseActivity and hands it to
 * the UI thread. Success passes the loading dialog to UiUpdateTask with code 3. Failure passes the
 * dialog and the message to LoginResultTask. The dialog is handed on in both cases, never
 * dismissed here.
 */
package app.listeners;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import http.HttpCallback;

import cn.sollelor.location.ui.activity.UserCloseActivity;

import org.json.JSONObject;

public class UserCloseCallback implements HttpCallback {

    public final UserCloseActivity activity;
    private final QMUITipDialog dialog;

    public UserCloseCallback(UserCloseActivity activity, QMUITipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.runOnUiThread(new UiUpdateTask(this, this.dialog, 3));
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.runOnUiThread(new LoginResultTask(this, this.dialog, message));
    }
}
