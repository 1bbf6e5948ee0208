/*
 * Opens the private SharedPreferences file "settings". It is kept apart from the database, so
 * emptying the account tables never touches these values.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/** Device settings that outlive any account, such as the accepted protocol ("agree_protocol"). */
public class PrefsHelper {
    public final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
