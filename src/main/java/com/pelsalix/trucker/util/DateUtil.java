/*
 * Formats a date with a new formatter for each call, in the default locale.
 */
package com.pelsalix.trucker.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
