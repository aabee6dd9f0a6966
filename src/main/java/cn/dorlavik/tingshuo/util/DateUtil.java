/*
 * Formats and parses month-day-time strings and converts millisecond timestamps to full date-time
 * text, creating a new SimpleDateFormat on each call.
 */
package cn.dorlavik.tingshuo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 1000*60*3 = 180000 ms, i.e. three minutes.
	 */
	private static long Interval_Time = 1000*60*3;
	
	public static String getDate() { 
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE); 
		// The output has four spaces between date and time, while the parse methods below use one.
		sdf.applyPattern("MM-dd    HH:mm");
		return sdf.format(new Date()); 
	}
	
	public static Date formatDate(String date){
		DateFormat   df   =   new   SimpleDateFormat( "MM-dd HH:mm");
		Date date1 = null;
		try {
			// Returns null when parsing fails; the exception is only printed.
			date1 = df.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date1;
	}
	
	public static boolean isShowDate(String dateNew,String dateOld){
		DateFormat   df   =   new   SimpleDateFormat( "MM-dd HH:mm");
		try {
			Date dtNew = df.parse(dateNew);
			Date dtOld = df.parse(dateOld);
			// Returns true only if the new time is more than 180000 ms later: 10:00 to 10:03 gives
			// false and 10:00 to 10:04 gives true. A parse failure gives false.
			if(dtNew.getTime() - dtOld.getTime() > Interval_Time)
				return true;
			else
				return false;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return false;
	}
	
	 public static String timestamp2date(String timestamp){
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The text must be a millisecond count; otherwise parseLong throws
			// NumberFormatException to the caller.
			long time = Long.parseLong(timestamp);
			return sdf.format(new Date(time));
		}
}
