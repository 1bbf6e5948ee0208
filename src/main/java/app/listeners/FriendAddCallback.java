/*
 * HTTP callback for a friend request that hands both outcomes to the UI thread: success runs
 * MainUiTask kind 0, and failure runs UiUpdateTask kind 0 with the server message.
 */
package app.listeners;

import http.HttpCallback;
import cn.sollelor.location.ui.activity.FriendAddActivity;

import org.json.JSONObject;

public class FriendAddCallback implements HttpCallback {
    public final FriendAddActivity activity;

    public FriendAddCallback(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        // The response body is not read; only the fact of success matters here.
        this.activity.runOnUiThread(new MainUiTask(this, 0));
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.runOnUiThread(new UiUpdateTask(this, message, 0));
    }
}
