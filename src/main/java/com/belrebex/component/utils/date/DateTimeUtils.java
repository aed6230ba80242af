package com.belrebex.component.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times on screen are "yyyy-MM-dd HH:mm" in the phone's zone; the server takes
 * "yyyy-MM-dd HH:mm:ss" in Beijing time.
 */
public final class DateTimeUtils {

    private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    private DateTimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatDisplayTime(long millis) {
        return new SimpleDateFormat(DISPLAY_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Reads a time in the display form; text in another form gives 0.
     */
    public static long parse(String displayTime) {
        try {
            return new SimpleDateFormat(DISPLAY_PATTERN, Locale.CHINA).parse(displayTime).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static String convertToServerTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date(millis));
    }

    /**
     * Midnight at the start of the day that holds the given time, in the phone's zone.
     */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
