/*
 * Asks the tracker service for one friend's last known location, caches it in that friend's row of
 * the local friend table and reports it through LocationCallback. On success the callback gets the
 * parsed values with success true. A JSON error or HTTP failure reports success false with zero
 * coordinates and empty strings.
 */
package app.friend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import storage.PreferenceStore;
import http.HttpCallback;
import http.HttpRequest;
import util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationLoader {

    public interface LocationCallback {
        void onLocationResult(long friendId, double lat, double lon, String address, String updateTime, boolean success, String message);
    }

    public static void fetchLocation(Context ctx, final long friendId, final LocationCallback callback) {
        HttpRequest request = new HttpRequest(ctx, "https://app.tracker.example/service/api/track/getLocation.php");
        request.addParam("friend_id", friendId);

        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    double lat = json.getDouble("loc_latitude");
                    double lon = json.getDouble("loc_longitude");
                    String address = json.getString("loc_address");
                    // The timestamp stays a string for the callback but is stored as milliseconds
                    // from DateUtils.parseMillis.
                    String updateTime = json.getString("loc_update_time");
                    // Cache the latest location in the local friend table
                    SQLiteOpenHelper dbHelper = new PreferenceStore(ctx);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Bind values follow the placeholder order: latitude, longitude, address,
                    // time, then the friend id for the WHERE clause. If no row matches that id,
                    // nothing is written, yet success is still reported.
                    db.execSQL("UPDATE friend SET friend_loc_latitude = ?, friend_loc_longitude = ?, friend_loc_address = ?, friend_loc_update_time = ? WHERE friend_id = ?",
                            new Object[]{lat, lon, address, DateUtils.parseMillis(updateTime), friendId});
                    dbHelper.close();
                    callback.onLocationResult(friendId, lat, lon, address, updateTime, true, null);
                } catch (JSONException e) {
                    // The message is empty here, whereas an HTTP failure passes the response body.
                    callback.onLocationResult(friendId, 0, 0, "", "", false, "");
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int code, String body) {
                callback.onLocationResult(friendId, 0, 0, "", "", false, body);
            }
        });
    }
}
