/*
 * After the server accepts a friend's new nickname and avatar, writes them to the local friend
 * table and finishes FriendEditActivity, all on the UI thread. A failure passes the message to
 * DelayedTask with code 1.
 */
package app.listeners;

import http.HttpCallback;

import cn.sollelor.location.ui.activity.FriendEditActivity;

import org.json.JSONObject;

public class FriendUpdateCallback implements HttpCallback {

    public final FriendEditActivity activity;
    private final String nickname;
    private final String avatar;

    public FriendUpdateCallback(FriendEditActivity activity, String nickname, String avatar) {
        this.activity = activity;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.runOnUiThread(() -> {
        activity.loadingDialog.dismiss();
        // The local row changes only after the server has confirmed. Values are bound as
        // parameters and the row is matched by friend_id, so no other friend's row is touched.
        activity.friendStore.openHelper.getWritableDatabase()
                .execSQL("UPDATE friend SET friend_nickname = ?, friend_avatar = ? WHERE friend_id = ?",
                        new Object[]{nickname, avatar, Long.valueOf(activity.friend.friendId)});
        activity.finish();
        });
    }

    @Override
    public void onFailure(int code, String message) {
        activity.runOnUiThread(new DelayedTask(this, message, 1));
    }
}
