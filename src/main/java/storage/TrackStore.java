/*
 * Caches track points one row at a time in track_cache through its own DatabaseHelper, storing
 * each point's text time as epoch millis.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;

import util.DateUtils;

/** The cache of friends' track points (table "track_cache"). */
public class TrackStore {
    public final DatabaseHelper dbHelper;

    public TrackStore(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /** Caches one point of uid's track; time is a "yyyy-MM-dd HH:mm:ss" time, stored as millis. */
    public void insertTrack(long uid, double longitude, double latitude, String poiName, String poiAddr, String poiTags, String time) {
        ContentValues row = new ContentValues();
        row.put("track_uid", uid);
        row.put("track_longitude", longitude);
        row.put("track_latitude", latitude);
        row.put("track_poi_name", poiName);
        row.put("track_poi_addr", poiAddr);
        row.put("track_poi_tags", poiTags);
        // Time text that doesn't match DateUtils' pattern is stored as 0, not rejected.
        row.put("track_time", DateUtils.parseMillis(time));
        dbHelper.getWritableDatabase().insert("track_cache", null, row);
    }
}
