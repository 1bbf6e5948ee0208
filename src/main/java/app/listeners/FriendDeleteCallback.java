/*
 * Completes a friend delete on the UI thread. On success it closes the loading dialog, removes the
 * friend from friendStore by friendId and finishes FriendEditActivity. On failure it passes the
 * message to UiUpdateTask with code 1.
 */
package app.listeners;

import http.HttpCallback;

import cn.sollelor.location.ui.activity.FriendEditActivity;

import org.json.JSONObject;

public class FriendDeleteCallback implements HttpCallback {

    public final FriendEditActivity activity;

    public FriendDeleteCallback(FriendEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.runOnUiThread(() -> {
        activity.loadingDialog.dismiss();
        activity.friendStore.remove(activity.friend.friendId);
        activity.finish();
        });
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new UiUpdateTask(this, message, 1));
    }
}
