/*
 * Describes the active network as a lower-case label. Wi-Fi gives "wifi", and mobile data gives a
 * radio technology name such as "edge" or "umts", read from TelephonyManager. Other network types,
 * unlisted radio codes, and having no available network all give "unknown". An empty string comes
 * back only when the connectivity service is missing.
 */
package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil2{
	//获取网络类型 3G，2G或WIFI等
	public static String getNetworkType2(Context context){
		// Reading active network info needs the network-state permission.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		 
		//检查网络状态（均3G，2G或WIFI等）
		String type="";
		if (cm == null) {
		} else {
			 NetworkInfo ni = cm.getActiveNetworkInfo();
			 // No active network, or one that is not available, counts as unknown.
			 if ((ni != null) && ni.isAvailable()) {
				 int nType = ni.getType();
	                switch (nType) {
	        			case (ConnectivityManager.TYPE_MOBILE):
	        				TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	                		int dataNetworkType = telephonyManager.getNetworkType();
	                		// Only the listed radio codes get names; any other code, LTE included,
	                		// falls to default and becomes "unknown".
	                		switch (dataNetworkType) {
	                			case (TelephonyManager.NETWORK_TYPE_1xRTT):
	                				type="1xRTT";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_CDMA):
	                				type="CDMA";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_EDGE):
	                				type="EDGE";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_EVDO_A):
	                				type="EVDO_A";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_EVDO_0):
	                				type="EVDO_0";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_GPRS):
	                				type="GPRS";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_HSDPA):
	                				type="HSDPA";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_HSPA):
	                				type="HSPA";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_HSUPA):
	                				type="HSUPA";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_UMTS):
	                				type="UMTS";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_EVDO_B):
	                				type="EVDO_B";
	                				break;
	                			case (TelephonyManager.NETWORK_TYPE_IDEN):
	                				type="IDEN";
	                				break;
	                			// Kept apart from default, but gives the same label.
	                			case (TelephonyManager.NETWORK_TYPE_UNKNOWN):
	                				type="UNKNOWN";
	                				break;
	                			default:
	                				type="UNKNOWN";
	                		}
	        				break;
	        			case (ConnectivityManager.TYPE_WIFI):
	        				type = "wifi";
	                		break;
	                	default:
	                		type="UNKNOWN";
	                }
			 } else {
	                type="UNKNOWN";
			 }
			 // Example: EVDO_A becomes "evdo_a"; the empty string from a missing manager skips
			 // this branch and is returned unchanged.
			 type=type.toLowerCase();
		}
		return type;
	}
}
