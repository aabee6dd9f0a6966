package cn.dorlavik.tingshuo.android.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Compares and shows message times given as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static SimpleDateFormat format() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA);
	}

	/**
	 * The time as "MM-dd HH:mm"; text that does not parse is returned as it is.
	 */
	public static String formatDateAndTime(String time) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(format().parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * True when then lies more than one calendar month before now. Text that does not parse
	 * gives false.
	 */
	public static boolean isMoreThanAMonthApart(String now, String then) {
		try {
			Calendar limit = Calendar.getInstance();
			limit.setTime(format().parse(now));
			limit.add(Calendar.MONTH, -1);
			return format().parse(then).getTime() < limit.getTimeInMillis();
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * True when the two times are less than two minutes apart, in either order.
	 */
	public boolean isWithinTwoMinutes(String time1, String time2) throws ParseException {
		long diff = format().parse(time1).getTime() - format().parse(time2).getTime();
		return Math.abs(diff) < 2 * 60 * 1000;
	}
}
