package androidx.lifecycle;

import android.content.Context;

import storage.DatabaseHelper;

/** The location upload settings, kept in the "preference" table of a. */
public class l_2 {
    public final DatabaseHelper a;

    public l_2(Context context) {
        a = new DatabaseHelper(context);
    }

    /** Upload interval in minutes: 4, 6, 8 or 10, 4 until one is chosen. */
    public int a() {
        String minutes = a.getValue("preference", "loc_frequency");
        return minutes == null ? 4 : Integer.parseInt(minutes);
    }

    /** Whether my location is uploaded ("upload_location" is "1"). */
    public boolean b() {
        return "1".equals(a.getValue("preference", "upload_location"));
    }
}
