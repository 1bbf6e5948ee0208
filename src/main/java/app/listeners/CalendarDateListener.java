/*
 * Handles a date picked on a calendar by storing it in the track screen's selectedDate and showing
 * it in the header, using a fixed label when it is the current day. It then reloads the track for
 * that date and toggles the calendar.
 */
package app.listeners;

import android.widget.CalendarView;

import cn.sollelor.location.ui.activity.FriendTrackActivity;

import java.util.Calendar;

import util.DateUtils;

public class CalendarDateListener implements CalendarView.OnDateChangeListener {
    public final FriendTrackActivity activity;
    public CalendarDateListener(FriendTrackActivity friendTrackActivity) {
        this.activity = friendTrackActivity;
    }
    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        this.activity.selectedDate.set(year, month, dayOfMonth); // 记录选中的日期
        long now = Calendar.getInstance().getTimeInMillis(); // 当前时间
        String todayStr = DateUtils.format(now, "yyyy-MM-dd"); // 获取今天的日期
        String strSelect = DateUtils.format(this.activity.selectedDate.getTime(), "yyyy-MM-dd"); // 获取选中的日期
        // Comparing yyyy-MM-dd strings ignores time of day, so 09:00 and 23:59 on the same day
        // both match.
        if(todayStr.equals(strSelect)) { // 判断是不是今天
            this.activity.headerText.setText("今天");
        }else {
            this.activity.headerText.setText(strSelect);
        }
        this.activity.loadTrack(); // 获取选中日期的轨迹数据
        this.activity.toggleCalendar();
    }
}
