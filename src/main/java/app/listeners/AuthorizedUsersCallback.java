/*
 * Turns the server's list of users who may see this account's location into row maps on
 * SettingAuthorizedActivity. A successful response is parsed on the UI thread, each entry is
 * appended to activity.authorizedItems, and a UiTaskU with code 2 follows. A JSON error queues a
 * UiTask with code 2, and an HTTP failure queues a UiTaskX with the message and code 3. The
 * loading dialog passed in is dismissed on both the success and the failure path.
 */
package app.listeners;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import http.HttpCallback;

import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizedUsersCallback implements HttpCallback {

    public final SettingAuthorizedActivity activity;
    private final QMUITipDialog dialog;

    public AuthorizedUsersCallback(SettingAuthorizedActivity activity, QMUITipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.runOnUiThread(() -> {
        dialog.dismiss();
        // Rows are appended, not replaced, so if a JSONException stops the loop partway, the
        // entries parsed before it stay in authorizedItems.
        try {
            JSONArray users = result.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                HashMap<String, Object> item = new HashMap<>();
                item.put("relation_id", user.getLong("relation_id"));
                item.put("uid", user.getLong("uid"));
                item.put("mobile", user.getString("mobile"));
                // "state" is stored as a boolean that is true only when the server sends 0: state
                // 0 gives true, and 1 gives false.
                item.put("state", user.getInt("state") == 0);
                activity.authorizedItems.add(item);
            }
            activity.runOnUiThread(new UiTaskU(this, 2));
        } catch (JSONException e) {
            this.activity.runOnUiThread(new UiTask(this, 2));
            e.printStackTrace();
        }
        });
    }

    @Override
    public void onFailure(int code, String message) {
        dialog.dismiss();
        activity.runOnUiThread(new UiTaskX(this, message, 3));
    }
}
