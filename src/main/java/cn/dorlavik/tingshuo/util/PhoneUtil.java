/*
 * Returns the SIM card serial number from TelephonyManager.
 */
package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	/**
	 * 获取SIM卡序列号
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the SIM serial number, not the device IMEI.
		return tm.getSimSerialNumber();
	}
}
