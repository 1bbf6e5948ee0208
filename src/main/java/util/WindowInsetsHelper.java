/*
 * Lets an activity draw under a transparent status bar, and pads a view so its content clears the
 * bar.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class WindowInsetsHelper {

    /** Lays the activity out under a transparent status bar. */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The flags are added to the current ones, keeping any others already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Moves the view's content below the status bar: its top padding (and a fixed height) grow by the bar's height. */
    public static void apply(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows: MATCH_PARENT and WRAP_CONTENT are negative and already follow
        // the padding. A 147 px bar with a 63 px status bar becomes 210 px. Each call adds again,
        // so call this once per view.
        if (params != null && params.height > 0) params.height += height;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
