/*
 * Handles the quick-login server reply. On success it writes the session values under the "user"
 * preference group and then fetches the friend list. Whether that fetch completes or fails, it
 * dismisses the loading dialog and opens MainActivity as a fresh task on the UI thread. A missing
 * reply field, or a failure reported by the request, ends in onFailure, which posts UiTask type 0
 * to show a toast and move to SMS login.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import cn.sollelor.location.ui.activity.LoginQuickActivity;
import cn.sollelor.location.ui.activity.MainActivity;

import storage.PreferenceStore;
import http.HttpCallback;
import util.DateUtils;
import app.friend.FriendListLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback implements HttpCallback {
    /**
     * 快捷登录页面
     */
    public final LoginQuickActivity activity;

    @Override
    public void onSuccess(JSONObject result) {
        PreferenceStore store = new PreferenceStore(this.activity);
        try {
            // If a key is missing from the result, a JSONException stops the remaining writes and
            // the friend fetch, and the login fails below.
            store.putString("user", "is_login", "1");
            store.putLong("user", "uid", result.getLong("uid"));
            store.putString("user", "token", result.getString("token"));
            store.putString("user", "mobile", result.getString("mobile"));
            store.putString("user", "push_cid", result.getString("push_cid"));
            store.putString("user", "vip_expiration", result.getString("vip_expiration"));
            //保存好友列表更新时间
            store.putLong("user", "friend_update_time", DateUtils.parseMillis(result.getString("friend_update_time")));

            // The friend fetch starts only after every session value has been written without an
            // exception.
            FriendListLoader.fetchFriends(this.activity, new FriendListLoader.FriendCallback() {
                @Override
                public void onComplete() {
                    // runOnUiThread keeps the dialog and navigation work on the UI thread,
                    // whatever thread calls onComplete.
                    LoginCallback.this.activity.runOnUiThread(() -> {
                    LoginCallback.this.activity.loadingDialog.dismiss();
                    Activity current = LoginCallback.this.activity;
                    Intent intent = new Intent(current, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so the login screens are
                    // gone from the back stack when MainActivity opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    current.startActivity(intent);
                    // Passing 0 and 0 turns off the transition animation.
                    current.overridePendingTransition(0, 0);
                    });
                }

                @Override
                public void onError(String msg) {
                    // The error branch does the same as onComplete, so a failed friend fetch still
                    // finishes the login.
                    LoginCallback.this.activity.runOnUiThread(() -> {
                    LoginCallback.this.activity.loadingDialog.dismiss();
                    Activity current = LoginCallback.this.activity;
                    Intent intent = new Intent(current, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    current.startActivity(intent);
                    current.overridePendingTransition(0, 0);
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable answer leaves the user logged out and fails like a refused login.
            store.putString("user", "is_login", "0");
            // The -1 code and the message are passed on, but onFailure reads neither of them.
            onFailure(-1, "服务器数据异常");
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The dialog is dismissed directly on the calling thread. Only the toast and the move to
        // SMS login are posted to the UI thread.
        this.activity.loadingDialog.dismiss();
        this.activity.runOnUiThread(new UiTask(this, 0));
    }

    public LoginCallback(LoginQuickActivity activity) {
        this.activity = activity;
    }
}
