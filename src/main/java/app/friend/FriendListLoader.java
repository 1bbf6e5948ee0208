/*
 * Downloads the friend list from the tracker service, turns each entry of the "friend" array into
 * a Friend and stores the whole list through DatabaseHolder. The caller hears back through
 * FriendCallback only once the request answers: onComplete after the list is saved, onError on a
 * parse or HTTP failure.
 */
package app.friend;

import android.content.Context;

import storage.DatabaseHolder;
import http.HttpCallback;
import http.HttpRequest;
import model.Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListLoader {

    public interface FriendCallback {
        void onComplete();
        void onError(String message);
    }

    public static void fetchFriends(Context ctx, final FriendCallback callback) {
        final DatabaseHolder dbHolder = new DatabaseHolder(ctx, 0);

        HttpRequest request = new HttpRequest(ctx, "https://app.tracker.example/service/api/friend/getFriend.php");
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    List<Friend> friendList = new ArrayList<>();
                    // A missing array or a missing or mistyped field in any entry throws
                    // JSONException, which aborts the whole batch.
                    JSONArray friendArray = json.getJSONArray("friend");

                    for (int i = 0; i < friendArray.length(); i++) {
                        JSONObject friendJson = friendArray.getJSONObject(i);

                        Friend friend = new Friend();
                        friend.id = friendJson.getLong("id");
                        friend.mobile = friendJson.getString("mobile");
                        friend.nickname = friendJson.getString("nickname");
                        friend.setAvatar(friendJson.getString("avatar"));
                        friend.state = friendJson.getInt("state");

                        friendList.add(friend);
                    }
                    // Saving happens only after every entry has parsed, so a partly parsed list is
                    // never stored.
                    dbHolder.saveFriends(friendList);
                    callback.onComplete();

                } catch (JSONException e) {
                    // The caller receives the JSON parser's message, not the server's response.
                    callback.onError(e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int code, String body) {
                // Only the response body reaches the caller; the status code is dropped.
                callback.onError(body);
            }
        });
    }
}
