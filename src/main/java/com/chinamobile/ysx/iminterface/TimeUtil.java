package com.chinamobile.ysx.iminterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Send times of IM meeting messages. The server writes them as Beijing time, either
 * "yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd HH:mm:ss"; a message older than a minute is stale (a call
 * that rang while the phone was offline).
 */
public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long FRESH_MS = 60 * 1000L;

    /** The send time in the one pattern, or "" when it cannot be read. */
    public static String formatTime(String sendTime) {
        Date date = parse(sendTime == null ? "" : sendTime.replace('/', '-'));
        return date == null ? "" : format().format(date);
    }

    /** True for a message sent within the last minute. */
    public static boolean isHuanxinImNotify(String time) {
        Date date = parse(time == null ? "" : time.replace('/', '-'));
        return date != null && Math.abs(System.currentTimeMillis() - date.getTime()) <= FRESH_MS;
    }

    private static Date parse(String time) {
        try {
            return format().parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }
}
