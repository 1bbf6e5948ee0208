/*
 * After a share request is sent, reads "sendMobile" from the response and gives it to UiUpdateTask
 * with code 2 on the UI thread. A failure passes the message to UiTaskX with code 2.
 */
package app.listeners;

import http.HttpCallback;

import cn.sollelor.location.ui.activity.RequestShareActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestShareSendCallback implements HttpCallback {

    public final RequestShareActivity activity;

    public RequestShareSendCallback(RequestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // If "sendMobile" is missing, only the stack trace is printed and no UI task is queued.
        try {
            String mobile = result.getString("sendMobile");
            activity.runOnUiThread(new UiUpdateTask(this, mobile, 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new UiTaskX(this, message, 2));
    }
}
