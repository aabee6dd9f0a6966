/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a Chinese relative-time label. It subtracts the
 * timestamp from the current clock and picks the largest unit that the gap has reached.
 */
package cn.dorlavik.tingshuo.ui.widget;

import java.text.ParseException;

public class TimeContrast {
	/**
	 * 相对时间定义
	 */
	public static final long ONE_MINUTE = 60 * 1000L;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	/**
	 * A month is a flat 30 days and a year is 12 such months (360 days), so long gaps drift from
	 * calendar figures.
	 */
	public static final long ONE_MONTH = 30 * ONE_DAY;
	public static final long ONE_YEAR = 12 * ONE_MONTH;
	
	/**
	 *    时间比较
	 * @throws ParseException 
	 * */
	public String time(String lastTopicTime) throws ParseException {
		// The text is parsed in the device's default time zone, and input that does not match the
		// pattern throws ParseException out of time().
		java.text.SimpleDateFormat sdf=new  java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		java.util.Date   dt2=sdf.parse(lastTopicTime); 
		long lastUpdateTime=dt2.getTime();
		long currentTime = System.currentTimeMillis(); 
      
		long timeIntoFormat = 0L;
		String updateAtValue = "";
		long diffValue = currentTime - lastUpdateTime;
		
		// A timestamp in the future gives a negative gap, which also lands in this first branch.
		if (diffValue < ONE_MINUTE) {
			updateAtValue = "刚刚";
		} else if (diffValue < ONE_HOUR) {
			timeIntoFormat = diffValue / ONE_MINUTE;
			String value = timeIntoFormat + "分钟";
			updateAtValue = String.format("%1$s前", value);
		} else if (diffValue < ONE_DAY) {
			// Integer division truncates: a gap of 150 minutes gives 9,000,000 / 3,600,000 = 2
			// hours.
			timeIntoFormat = diffValue / ONE_HOUR;
			String value = timeIntoFormat + "小时";
			updateAtValue = String.format("%1$s前", value);
		} else if (diffValue < ONE_MONTH) {
			timeIntoFormat =  diffValue / ONE_DAY;
			String value = timeIntoFormat + "天";
			updateAtValue = String.format("%1$s前", value);				
		} else if (diffValue < ONE_YEAR) {
			timeIntoFormat = diffValue / ONE_MONTH;
			String value = timeIntoFormat + "个月";
			updateAtValue = String.format("%1$s前", value);
		} else {					
			timeIntoFormat = diffValue / ONE_YEAR;
			String value = timeIntoFormat + "年";
			updateAtValue = String.format("%1$s前", value);
		}
		return updateAtValue;
	}
}
