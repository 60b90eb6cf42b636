package com.lorriza.library.toolbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between millisecond time stamps and the date texts the screens show.
 */
public class TimeUtil {

	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_DATE = "yyyy-MM-dd";

	/**
	 * The time stamp in milliseconds as text in the given pattern, e.g. "yyyy-MM-dd".
	 */
	public static String getStringByFormat(long milliseconds, String format) {
		// A new formatter per call, because SimpleDateFormat must not be shared between threads.
		// The text uses the device's time zone.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(milliseconds));
	}

	/**
	 * Milliseconds to "yyyy-MM-dd HH:mm:ss".
	 */
	public static String stampToDate(long milliseconds) {
		return getStringByFormat(milliseconds, FORMAT_DATE_TIME);
	}

	/**
	 * Milliseconds to the day with its year, "yyyy-MM-dd".
	 */
	public static String stampToYears(long milliseconds) {
		return getStringByFormat(milliseconds, FORMAT_DATE);
	}

	/**
	 * Milliseconds (normally now) to the current day, "yyyy-MM-dd".
	 */
	public static String stampToCurrerDate(long milliseconds) {
		// Gives the same text as stampToYears.
		return getStringByFormat(milliseconds, FORMAT_DATE);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to milliseconds.
	 */
	public static long dateToStamp(String date) throws ParseException {
		if (date == null) {
			throw new ParseException("null date", 0);
		}
		// Read in the device's time zone. "yyyy-MM-dd" without a time throws ParseException; text
		// after the seconds is ignored.
		return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).parse(date).getTime();
	}
}
