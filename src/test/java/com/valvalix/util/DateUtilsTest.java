/*
 * Checks DateUtils' formatters under plain JUnit. Fixed moments come from time() in the default
 * time zone. Relative labels are counted in calendar days from the current clock.
 */
package com.valvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

	/**
	 * clear() zeroes every field first, so seconds and milliseconds are 0 and the result is
	 * exactly the given minute; month0 is zero-based, as Calendar expects.
	 */
	private static long time(int year, int month0, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month0, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void formatsMomentsAndRangesWithoutContext() {
		long begin = time(2014, Calendar.MAY, 1, 18, 30);
		assertEquals("2014-05-01 18:30", DateUtils.formatDate(null, begin));
		// An end on the same day is printed as time only after ~, and an end on another day as
		// full date and time.
		assertEquals("2014-05-01 18:30 ~ 20:00", DateUtils.formatDate(null, begin, time(2014, Calendar.MAY, 1, 20, 0), true));
		assertEquals("2014-05-01 18:30 ~ 2014-05-02 09:00", DateUtils.formatDate(null, begin, time(2014, Calendar.MAY, 2, 9, 0), true));
		// formatDate2 prints dates only, without times.
		assertEquals("2014-05-01 ~ 2014-06-30", DateUtils.formatDate2(null, begin, time(2014, Calendar.JUNE, 30, 0, 0)));
		assertEquals("2014-05-01", DateUtils.getDate(begin));
		// 2014-05-01 was a Thursday: the calendar card reads 周四, 2014年5月, 1.
		assertEquals("四", DateUtils.getWeekStr(begin));
		// A Sunday maps to 日.
		assertEquals("日", DateUtils.getWeekStr(time(2014, Calendar.MAY, 4, 0, 0)));
		assertEquals("2014年5月", DateUtils.getCalendarDateStr(begin));
		assertEquals("1", DateUtils.getCalendarDayStr(begin));
	}

	@Test
	public void countsCalendarDaysFromToday() {
		Calendar c = Calendar.getInstance();
		// 23:59 today and two minutes later fall on either side of midnight, so the labels must
		// follow the calendar day rather than a 24-hour span.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		long lateToday = c.getTimeInMillis();
		c.add(Calendar.MINUTE, 2);
		long earlyTomorrow = c.getTimeInMillis();
		assertEquals("今天", DateUtils.formatShortDate(lateToday));
		assertEquals("明天", DateUtils.formatShortDate(earlyTomorrow));
		assertFalse(DateUtils.isTomorrow(lateToday));
		assertTrue(DateUtils.isTomorrow(earlyTomorrow));

		// The booking strip: today, tomorrow, then "month/day 周X" across a year's end too.
		c.add(Calendar.DATE, 1);
		assertFalse(DateUtils.isTomorrow(c.getTimeInMillis()));
		assertEquals((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + " 周" + DateUtils.getWeekStr(c.getTimeInMillis()),
				DateUtils.formatShortDate(c.getTimeInMillis()));
		// A date 365 days further on, across a year's end, is not tomorrow either.
		c.add(Calendar.DATE, 365);
		assertFalse(DateUtils.isTomorrow(c.getTimeInMillis()));
	}
}
