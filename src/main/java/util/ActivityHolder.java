/*
 * Fills in a screen's action bar from views already in the activity's layout, and keeps the
 * inflater and button box for buttons added later.
 */
package util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ClickDispatcher;

import cn.sollelor.location.R;

/**
 * The title bar of a screen whose layout includes layout_action_bar: sets the title, wires the back
 * button and adds buttons on the right.
 */
public class ActivityHolder {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final TextView titleView;
    public final LinearLayout rightContainer;

    /**
     * The look-ups search the activity's content, so setContentView must come first with a layout
     * carrying these ids; otherwise titleView is null and setText throws.
     */
    public ActivityHolder(Activity activity, String title, boolean showBack) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        titleView = activity.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        rightContainer = activity.findViewById(R.id.action_bar_right_btn_box);
        ImageView backView = activity.findViewById(R.id.action_bar_left_btn);
        if (showBack) {
            backView.setImageResource(R.drawable.ic_back);
            // ClickDispatcher's default kind finishes the held activity.
            backView.setOnClickListener(new ClickDispatcher(this, 10));
        } else {
            // GONE rather than INVISIBLE, so the back slot takes no space.
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds an image button with the given drawable at the right end of the bar.
     */
    public void addRightImageButton(int iconRes, View.OnClickListener listener) {
        // attachToRoot is false, so the button gets rightContainer's layout params without being
        // added twice. The layout's root must be an ImageView for the cast. Each call appends
        // after the buttons added earlier.
        ImageView button = (ImageView) inflater.inflate(R.layout.layout_action_bar_btn, rightContainer, false);
        button.setImageResource(iconRes);
        button.setOnClickListener(listener);
        rightContainer.addView(button);
    }
}
