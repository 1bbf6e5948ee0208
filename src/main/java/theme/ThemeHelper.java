/*
 * Resolves a theme attribute to a colour int.
 */
package theme;

import android.content.res.Resources;
import android.util.TypedValue;

public final class ThemeHelper {

    /** The colour a theme attribute names, directly or through a colour resource. */
    public static int getAttrColor(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attr, value, true);
        // A reference resolves to a colour resource read with the theme; an inline colour sits in
        // data; an attribute that doesn't resolve leaves both at 0 and gives 0.
        return value.resourceId != 0 ? theme.getResources().getColor(value.resourceId, theme) : value.data;
    }
}
