/*
 * Reads each setting from the database at every call, with no cache, so LocationService sees a
 * change the next time it starts.
 */
package settings;

import android.content.Context;

import storage.DatabaseHelper;

/** The location upload settings, kept in the "preference" table of dbHelper. */
public class LocationSettings {
    public final DatabaseHelper dbHelper;

    public LocationSettings(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /** Upload interval in minutes: 4, 6, 8 or 10, 4 until one is chosen. */
    public int getFrequency() {
        String minutes = dbHelper.getValue("preference", "loc_frequency");
        // A stored "6" gives 6, which becomes a scan span of 360000 ms; text that is not a number
        // makes parseInt throw.
        return minutes == null ? 4 : Integer.parseInt(minutes);
    }

    /** Whether my location is uploaded ("upload_location" is "1"). */
    public boolean isUploadEnabled() {
        // A missing key or any value other than "1" means upload is off.
        return "1".equals(dbHelper.getValue("preference", "upload_location"));
    }
}
