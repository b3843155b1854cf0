package com.pririra.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String SIMPLE_DATETIME_SPACE = "yyyy-MM-dd HH:mm:ss";

	public static String dateFormat(Date date, String pattern) {
		// A new format per call, because SimpleDateFormat is not thread-safe. It uses the default
		// locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 解析失败时返回null
	 */
	public static Date dateParse(String text, String pattern) {
		try {
			// Text after the part matching the pattern is ignored.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
