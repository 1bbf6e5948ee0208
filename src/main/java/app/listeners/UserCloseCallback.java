package app.listeners;

import app.http.HttpCallback;

import cn.sollelor.location.ui.activity.UserCloseActivity;

import org.json.JSONObject;

/**
 * Both outcomes hand the loading dialog to a UI-thread task, which must dismiss it.
 */
public class UserCloseCallback implements HttpCallback {

    private final UserCloseActivity activity;
    private final m5.j_2 dialog;

    public UserCloseCallback(UserCloseActivity activity, m5.j_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Success passes the dialog to UiUpdateTask code 3; failure passes it with the message to
        // LoginResultTask.
        this.activity.runOnUiThread(new UiUpdateTask(this, this.dialog, 3));
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.runOnUiThread(new LoginResultTask(this, this.dialog, message));
    }
}
