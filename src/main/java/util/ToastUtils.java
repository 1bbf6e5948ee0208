/*
 * Builds a dark rounded text bubble in a PopupWindow at construction and shows it later, centred
 * on an anchor view, with a task posted on the anchor after the given delay.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.listeners.UiTaskU;

/**
 * A short tip centred on an anchor view, dismissed after its duration.
 */
public final class ToastUtils {

    public final PopupWindow popup;
    private final View anchor;
    private final int duration;

    private ToastUtils(Context context, String message, int duration, View anchor) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        // Padding and corner radius are in dp, scaled by display density and truncated to pixels.
        text.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        text.setBackground(background);
        this.popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        this.duration = duration;
    }

    /** The tip; nothing shows until show(). */
    public static ToastUtils make(Context context, String message, int duration, View anchor) {
        return new ToastUtils(context, message, duration, anchor);
    }

    /** Shows the tip over the middle of the anchor and dismisses it after the duration (ms). */
    public void show() {
        View content = popup.getContentView();
        // The popup has not been laid out yet, so the content is measured here to get the size the
        // offsets need.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the popup below the anchor's bottom-left corner, and the offsets
        // move it to the centre. With a 200x100 anchor and an 80x40 bubble, x is 60 and y is -70,
        // centring the bubble. The anchor must already be laid out, or its size counts as 0.
        popup.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -(anchor.getHeight() + content.getMeasuredHeight()) / 2);
        anchor.postDelayed(new UiTaskU(this, 6), duration);
    }
}
