/*
 * Reads and writes the session keys of the "user" table and the rows of the "friend" table through
 * one DatabaseHelper. Session getters and setters go through the helper's key/value methods, while
 * friend methods query and write "friend" directly. saveFriends syncs the list from the server,
 * saveLocation later fills in each friend's position, and getFriends or getFriend read rows back
 * as Friend objects.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.DateUtils;
import model.Friend;

/**
 * Reads and writes one part of the database: type 1 the signed-in user's session (table "user"),
 * type 0 the friend list (table "friend"). store, preferences and openHelper are one helper.
 */
public class DatabaseHolder {
    public final DatabaseHelper store, preferences, openHelper;

    public DatabaseHolder(Context context, int type) {
        // One helper serves all three names; the type argument is not read.
        store = preferences = openHelper = new DatabaseHelper(context);
    }

    public boolean isLoggedIn() {
        // Only the text "1" counts as logged in, so a missing row means logged out.
        return "1".equals(store.getValue("user", "is_login"));
    }

    public void setLoggedIn(boolean loggedIn) {
        // Stored as the text "1" or "0", which is the form isLoggedIn compares against.
        store.putString("user", "is_login", loggedIn ? "1" : "0");
    }

    public long getUid() {
        return getLong("uid");
    }

    public void setUid(long uid) {
        store.putLong("user", "uid", uid);
    }

    public void setToken(String token) {
        store.putString("user", "token", token);
    }

    public void setPushCid(String cid) {
        store.putString("user", "push_cid", cid);
    }

    public void setVipExpiration(String expiration) {
        store.putString("user", "vip_expiration", expiration);
    }

    public void setFriendUpdateTime(long millis) {
        store.putLong("user", "friend_update_time", millis);
    }

    /** When my location was last stored, in millis; 0 when never. */
    public long getLocationTime() {
        return getLong("loc_update_time");
    }

    private long getLong(String key) {
        String value = store.getValue("user", key);
        // A missing key reads as 0, and a stored "42" gives 42; text that is not a number makes
        // parseLong throw.
        return value == null ? 0 : Long.parseLong(value);
    }

    public ArrayList<Friend> getFriends() {
        return query(null, null);
    }

    /** The stored friend with this user id, or null. */
    public Friend getFriend(long friendId) {
        ArrayList<Friend> found = query("friend_id = ?", new String[]{String.valueOf(friendId)});
        // If several rows share the id, the first one the query returns is used.
        return found.isEmpty() ? null : found.get(0);
    }

    private ArrayList<Friend> query(String selection, String[] args) {
        ArrayList<Friend> friends = new ArrayList<>();
        // The cursor is closed by try-with-resources. The column order here fixes the indexes 0 to
        // 8 read below.
        try (Cursor c = store.getReadableDatabase().query("friend", new String[]{"friend_id", "friend_mobile", "friend_nickname",
                "friend_avatar", "friend_state", "friend_loc_latitude", "friend_loc_longitude", "friend_loc_address",
                "friend_loc_update_time"}, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                Friend friend = new Friend();
                // The same column value goes into all three id fields.
                friend.id = friend.uid = friend.friendId = c.getLong(0);
                friend.mobile = c.getString(1);
                friend.nickname = c.getString(2);
                friend.avatar = c.getString(3);
                friend.state = c.getInt(4);
                friend.latitude = c.getDouble(5);
                friend.longitude = c.getDouble(6);
                friend.address = c.getString(7);
                // A friend never located has a null column, which getLong reads as 0.
                friend.updateTime = c.getLong(8);
                friends.add(friend);
            }
        }
        return friends;
    }

    /**
     * Makes the friend table hold exactly these friends, in this order for new ones. Friends
     * already stored keep their last location.
     */
    public void saveFriends(List<Friend> friends) {
        SQLiteDatabase db = store.getWritableDatabase();
        String[] ids = new String[friends.size()];
        for (int i = 0; i < ids.length; i++) {
            Friend friend = friends.get(i);
            ids[i] = String.valueOf(friend.id);
            ContentValues row = new ContentValues();
            row.put("friend_id", friend.id);
            row.put("friend_mobile", friend.mobile);
            row.put("friend_nickname", friend.nickname);
            row.put("friend_avatar", friend.avatar);
            row.put("friend_state", friend.state);
            // The existing row is updated first, and a new one is inserted only when no row
            // matched. The location columns are not in the update, so a known friend's last
            // position stays.
            if (db.update("friend", row, "friend_id = ?", new String[]{ids[i]}) == 0) db.insert("friend", null, row);
        }
        // Deletes every friend missing from the list: for ids 3 and 7 the clause is "friend_id NOT
        // IN (?,?)" with arguments "3" and "7".
        db.delete("friend", "friend_id NOT IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")", ids);
    }

    /** Stores a friend's last location; updateTime is a "yyyy-MM-dd HH:mm:ss" time. */
    public void saveLocation(long friendId, double latitude, double longitude, String address, String updateTime) {
        ContentValues row = new ContentValues();
        row.put("friend_loc_latitude", latitude);
        row.put("friend_loc_longitude", longitude);
        row.put("friend_loc_address", address);
        // The time text is stored as milliseconds, which is how Friend.updateTime reads it back.
        row.put("friend_loc_update_time", DateUtils.parseMillis(updateTime));
        // Only updates an existing row, so an unknown friendId changes nothing.
        store.getWritableDatabase().update("friend", row, "friend_id = ?", new String[]{String.valueOf(friendId)});
    }

    public void remove(long friendId) {
        // Removes only the friend row; other tables are left unchanged.
        store.getWritableDatabase().delete("friend", "friend_id = ?", new String[]{String.valueOf(friendId)});
    }
}
