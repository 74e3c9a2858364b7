/*
 * Formats and parses timestamps in epoch milliseconds. It also builds the short labels for the
 * date and time buttons, and finds the midnight that starts the latest given weekday. All methods
 * are static and keep no state.
 */
package com.lorrono.glubuddy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static long getLongNow() {
		return System.currentTimeMillis();
	}

	public static String getStringWithStyle(String pattern, long millis) {
		return getStringWithStyle(pattern, new Date(millis));
	}

	public static String getStringWithStyle(String pattern, Date date) {
		// A new formatter is made on every call, so no instance is shared between threads. It uses
		// the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	// Date button label; month0 is 0-based as from Calendar
	public static String getStringWithStyle3(int year, int month0, int day) {
		// Adds one to the 0-based month, so month0 11 prints as "12". Locale.US keeps the digits
		// ASCII on any device.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month0 + 1, day);
	}

	// 24-hour time label
	public static String getStringWithStyle4(int hourOfDay, int minute) {
		// Pads both fields to two digits, so hour 9 and minute 5 give "09:05".
		return String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
	}

	public static long getLongWithStyle5(int year, int month0, int day, int hourOfDay, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() wipes every field, milliseconds included, so the result is exactly on the
		// minute. Without it, the milliseconds of the current time would leak in.
		c.clear();
		// Seconds are set to 0. Like Calendar, month0 is 0-based.
		c.set(year, month0, day, hourOfDay, minute, 0);
		return c.getTimeInMillis();
	}

	// Negative when text is null or does not parse
	public static long getLongWithStyle(String pattern, Locale locale, String text) {
		if (text == null) {
			// A null text gives -1 before any parsing is tried.
			return -1;
		}
		try {
			return new SimpleDateFormat(pattern, locale).parse(text).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	// 00:00 of the latest given weekday (1 Monday .. 7 Sunday) not after now
	public static long getLongOfLatestDayOfWeek(int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Calendar counts Sunday as 1 up to Saturday as 7, so day % 7 + 1 maps 1 (Monday) to 2 and
		// 7 (Sunday) to 1. The loop steps back one day at a time, at most six times, and returns
		// today's midnight when today already matches.
		while (c.get(Calendar.DAY_OF_WEEK) != day % 7 + 1) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return c.getTimeInMillis();
	}
}
