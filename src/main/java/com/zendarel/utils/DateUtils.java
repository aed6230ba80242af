/*
 * Produces period-end timestamps as strings in the device's default time zone. Each boundary is
 * the last second (23:59:59) of the chosen day.
 */
package com.zendarel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 事件广告周期的时间计算。时间串格式 "yyyy-MM-dd HH:mm:ss"，可按字符串比较先后。
 */
public class DateUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static long toSeconds(long millis) {
		return millis / 1000L;
	}

	public static String formatDate(long seconds) {
		// Seconds are scaled back to milliseconds before formatting.
		return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(seconds * 1000L));
	}

	/** 今天的结束时刻 */
	public static String getDayBoundary() {
		return getBoundaryAfterDays(0);
	}

	/** 本自然周（周一至周日）的结束时刻 */
	public static String getWeekBoundary() {
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers days from SUNDAY=1 to SATURDAY=7. On a Wednesday (4) this gives
		// (1-4+7)%7=4 days ahead; on a Sunday it gives 0, so today.
		int daysToSunday = (Calendar.SUNDAY - dayOfWeek + 7) % 7;
		c.add(Calendar.DAY_OF_MONTH, daysToSunday);
		return endOfDay(c);
	}

	/** 今天起第 days 天的结束时刻，0 为今天 */
	public static String getBoundaryAfterDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return endOfDay(c);
	}

	/**
	 * Changes the passed Calendar in place and keeps its date.
	 */
	private static String endOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
		return new SimpleDateFormat(PATTERN, Locale.US).format(c.getTime());
	}
}
