/*
 * Formats an epoch-millisecond timestamp with a caller-supplied SimpleDateFormat pattern in the
 * default locale and time zone. An invalid pattern throws IllegalArgumentException.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <b>类名：</b>DateAndTimeFormat
 * <br/><b>类描述：</b>将毫秒转化为时间
 */
public class DateAndTimeFormat {
	
	@SuppressLint("SimpleDateFormat")
	public static String milliseconds2Time(long milliseconds, String pattern) {
		String result = null;
		Date date = new Date(milliseconds);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		result = simpleDateFormat.format(date);
		return result;
	}

}
