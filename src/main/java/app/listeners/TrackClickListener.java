package app.listeners;

import android.view.View;

import cn.sollelor.location.ui.activity.FriendTrackActivity;

/**
 * Handles two track-calendar actions via the {@code action} constant passed to the constructor.
 */
public final class TrackClickListener implements View.OnClickListener {

    /**
     * Only code 0 is named. Every other action value closes the calendar.
     */
    private static final int CLICK_TOGGLE_CALENDAR      = 0;

    private final int action;
    private final FriendTrackActivity activity;

    public TrackClickListener(FriendTrackActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case CLICK_TOGGLE_CALENDAR:
                this.activity.toggleCalendar();
                return;
            default: // close the calendar if it is shown
                FriendTrackActivity fa = this.activity;
                // It toggles only when the calendar is visible, so this action never opens a
                // hidden calendar.
                if (fa.calendarView.getVisibility() == View.VISIBLE) {
                    fa.toggleCalendar();
                }
                return;
        }
    }
}
