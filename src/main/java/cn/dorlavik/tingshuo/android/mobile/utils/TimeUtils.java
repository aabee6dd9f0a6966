package cn.dorlavik.tingshuo.android.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Message times are text in the form "yyyy-MM-dd HH:mm:ss" and are stored as milliseconds.
 * Text that does not parse gives 0.
 */
public class TimeUtils {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static SimpleDateFormat format() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA);
	}

	/**
	 * Milliseconds as "yyyy-MM-dd HH:mm:ss" in local time.
	 */
	public static String formatTime(long millis) {
		return format().format(new Date(millis));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as milliseconds.
	 */
	public static long formatTime(String time) {
		return parseTime(time);
	}

	public static String convertTime(long millis) {
		return formatTime(millis);
	}

	public static long convertTime(String time) {
		return parseTime(time);
	}

	public static String normalizeTime(long millis) {
		return formatTime(millis);
	}

	public static long parseTime(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return format().parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long toMillis(String time) {
		return parseTime(time);
	}

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String now() {
		return formatTime(System.currentTimeMillis());
	}

	public static String currentTime() {
		return now();
	}

	/**
	 * A play position or length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
