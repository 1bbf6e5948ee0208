/*
 * Formats and parses dates with SimpleDateFormat in the default time zone and locale; parsing
 * never throws on bad text.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the server writes them, "yyyy-MM-dd HH:mm:ss" in local time.
 */
public final class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // these methods are static.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatMillis(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /** Text that doesn't parse gives 1970-01-01 00:00:00 UTC (millis 0). */
    public static Calendar parseCalendar(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DEFAULT_PATTERN).parse(text));
        } catch (ParseException e) {
            // Because the failure is swallowed, callers cannot tell bad text from a real epoch
            // time.
            calendar.setTimeInMillis(0);
        }
        return calendar;
    }

    public static long parseMillis(String text) {
        return parseCalendar(text).getTimeInMillis();
    }
}
