package core.util;

import java.util.Calendar;

/**
 * A point in time, made at the current moment.
 */
public class DateTime {
    Calendar calendar = Calendar.getInstance();

    public static DateTime now() {
        return new DateTime();
    }

    public void addDay(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getTotalMilliseconds() {
        return calendar.getTimeInMillis();
    }
}
