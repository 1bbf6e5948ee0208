/*
 * Adds message counts to PreferenceStore's key/value access. Its two alias fields let callers use
 * either name for this one helper.
 */
package storage;

import android.content.Context;
import android.database.DatabaseUtils;

/**
 * The database as the message screens and settings use it. The screens reach its connections
 * through the names openHelper and store, which are this same helper.
 */
public class DatabaseHelper extends PreferenceStore {
    /**
     * Both fields point to this object, so any name reaches the same database connection.
     */
    public final DatabaseHelper openHelper = this, store = this;

    public DatabaseHelper(Context context) {
        super(context);
    }

    /** Number of stored messages. */
    public int count() {
        // Counts every row of "message", read or not.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "message");
    }

    /** Number of stored messages not read yet. */
    public int getUnreadCount() {
        // With 5 stored messages of which 2 have msg_read = 0, this returns 2.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "message", "msg_read = 0");
    }
}
