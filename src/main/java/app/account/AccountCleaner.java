/*
 * Ends the session on this device: clearAccount empties each listed table through one writable
 * database and then calls logout, which deletes the "user" table again (already empty), stops
 * LocationService so no further fixes are uploaded, and starts LoginQuickActivity. Deleting "user"
 * removes the uid and token, so later HttpRequest calls go out without them.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.sollelor.location.service.LocationService;
import cn.sollelor.location.ui.activity.LoginQuickActivity;
import storage.PreferenceStore;

/** Ends the session on this device and returns to the login screen. */
public final class AccountCleaner {

    /** Forgets the signed-in user, stops uploading and opens the login screen as the only activity. */
    public static void logout(Context context) {
        new PreferenceStore(context).getWritableDatabase().delete("user", null, null);
        context.stopService(new Intent(context, LocationService.class));
        Intent intent = new Intent(context, LoginQuickActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK, which only works
        // together with NEW_TASK, drops every older activity so Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** After the account is closed: empties every local table, then logs out. */
    public static void clearAccount(Context context) {
        SQLiteDatabase db = new PreferenceStore(context).getWritableDatabase();
        for (String table : new String[]{"user", "preference", "friend", "message", "track_cache", "track_cache_whole"}) {
            db.delete(table, null, null);
        }
        logout(context);
    }
}
