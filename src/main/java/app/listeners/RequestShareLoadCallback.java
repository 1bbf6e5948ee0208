/*
 * Passes the result of loading a share request back to RequestShareActivity on the UI thread.
 * Success runs UiTask with code 1 and ignores the response body. Failure passes the message to
 * DelayedTask with code 2.
 */
package app.listeners;

import http.HttpCallback;

import cn.sollelor.location.ui.activity.RequestShareActivity;

import org.json.JSONObject;

public class RequestShareLoadCallback implements HttpCallback {

    public final RequestShareActivity activity;

    public RequestShareLoadCallback(RequestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.runOnUiThread(new UiTask(this, 1));
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.runOnUiThread(new DelayedTask(this, message, 2));
    }
}
