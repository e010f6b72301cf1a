/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern, using the default time zone
 * and locale.
 */
package ad.track.monitor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    public static String format(long timePoint, String pattern) {
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(timePoint);
        Date date = calender.getTime();
        // A new formatter is made on each call, so no instance is shared.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
