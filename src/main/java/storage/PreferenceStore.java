/*
 * Keeps the app's SQLite schema and a key/value layer over it. The constructor names the database
 * file and schema version; onCreate builds all six tables the first time the file is opened. Every
 * getter goes through getValue, and every typed putter turns its value into text and goes through
 * putString, so all stored values are strings that readers convert back.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. Tables "user" (the signed-in user's session) and "preference"
 * (settings) hold key/value rows; "friend", "message", "track_cache" and "track_cache_whole" hold
 * the friend list, the messages and the cached track points.
 */
public class PreferenceStore extends SQLiteOpenHelper {

    /**
     * onCreate runs only when location.db does not exist yet, so a schema change reaches installed
     * databases only with a higher version here and matching work in onUpgrade.
     */
    public PreferenceStore(Context context) {
        super(context, "location.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)");
        db.execSQL("CREATE TABLE preference (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)");
        // The location columns default to 0 and an empty address, so a friend row inserted without
        // a position still reads back as numbers rather than NULL.
        db.execSQL("CREATE TABLE friend (friend_id INTEGER, friend_mobile TEXT, friend_nickname TEXT, friend_avatar TEXT,"
                + " friend_state INTEGER, friend_loc_latitude REAL DEFAULT 0, friend_loc_longitude REAL DEFAULT 0,"
                + " friend_loc_address TEXT DEFAULT '', friend_loc_update_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE message (msg_id INTEGER, msg_uid INTEGER, msg_title TEXT, msg_image TEXT, msg_image_width INTEGER,"
                + " msg_image_height INTEGER, msg_content TEXT, msg_click_type TEXT, msg_click_param TEXT,"
                + " msg_read INTEGER DEFAULT 0, msg_time INTEGER)");
        db.execSQL("CREATE TABLE track_cache (track_uid INTEGER, track_longitude REAL, track_latitude REAL, track_poi_name TEXT,"
                + " track_poi_addr TEXT, track_poi_tags TEXT, track_time INTEGER)");
        db.execSQL("CREATE TABLE track_cache_whole (uid INTEGER, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    /** The value stored under key in table, or null when there is none. */
    public String getValue(String table, String key) {
        // The table name is pasted into the SQL text and only key is bound, so table must be one
        // of the names created in onCreate. A stored NULL reads back as null, the same as a
        // missing key.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM " + table + " WHERE key = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public String getString(String table, String key) {
        return getValue(table, key);
    }

    public String get(String table, String key) {
        return getValue(table, key);
    }

    /** "1" reads as true, any other stored value as false; a missing key gives defaultValue. */
    public boolean getBoolean(String table, String key, boolean defaultValue) {
        String value = getValue(table, key);
        return value == null ? defaultValue : value.equals("1");
    }

    public void putString(String table, String key, String value) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        SQLiteDatabase db = getWritableDatabase();
        // key is UNIQUE, so update touches at most one row; when it touches none the key is new
        // and a row is inserted. Putting "uid" twice therefore inserts once, then overwrites.
        if (db.update(table, row, "key = ?", new String[]{key}) == 0) db.insert(table, null, row);
    }

    public void putLong(String table, String key, long value) {
        putString(table, key, String.valueOf(value));
    }

    public void putDouble(String table, String key, double value) {
        putString(table, key, String.valueOf(value));
    }
}
