package com.valvalix.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the screens. The context is not needed (callers may pass null).
 */
public class DateUtils {

	private static final String WEEK = "日一二三四五六";

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** 日期和时间，如 2014-05-01 18:30 */
	public static String formatDate(Context context, long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** 起止时间；同一天只写一次日期 */
	public static String formatDate(Context context, long begin, long end, boolean withTime) {
		if (!withTime) {
			return formatDate2(context, begin, end);
		}
		if (getDate(begin).equals(getDate(end))) {
			return formatDate(context, begin) + " ~ " + format("HH:mm", end);
		}
		return formatDate(context, begin) + " ~ " + formatDate(context, end);
	}

	/** 起止日期 */
	public static String formatDate2(Context context, long begin, long end) {
		return getDate(begin) + " ~ " + getDate(end);
	}

	public static String formatDateNoTime(Context context, long time) {
		return getDate(time);
	}

	public static String getDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** 今天、明天，其余为 月/日 周几 */
	public static String formatShortDate(long time) {
		int days = daysFromToday(time);
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "明天";
		}
		return format("M/d", time) + " 周" + getWeekStr(time);
	}

	/** 星期几的一个字：日、一 … 六 */
	public static String getWeekStr(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int i = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		return WEEK.substring(i, i + 1);
	}

	public static String getCalendarDateStr(long time) {
		return format("yyyy年M月", time);
	}

	public static String getCalendarDayStr(long time) {
		return format("d", time);
	}

	public static boolean isTomorrow(long time) {
		return daysFromToday(time) == 1;
	}

	/** Calendar days from today to the day of time (negative for past days). */
	private static int daysFromToday(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		int days = 0;
		while (today.get(Calendar.YEAR) < day.get(Calendar.YEAR)
				|| today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) < day.get(Calendar.DAY_OF_YEAR)) {
			today.add(Calendar.DATE, 1);
			days++;
		}
		while (today.get(Calendar.YEAR) > day.get(Calendar.YEAR)
				|| today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) > day.get(Calendar.DAY_OF_YEAR)) {
			today.add(Calendar.DATE, -1);
			days--;
		}
		return days;
	}
}
