/*
 * Device checks for network connectivity and GPS state, plus a lookup of a channel id from the
 * app's manifest meta-data. Each method takes a Context only to reach system services or the
 * package manager and keeps no state between calls.
 */
package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class ToolUtils {
 
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Without a connectivity service it falls back to Wi-Fi: the device counts as connected
		// only when Wi-Fi is on and an IP address is assigned, with zero meaning no address.
		if (manager == null) {
            WifiManager mWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
            return (mWifiManager.isWifiEnabled() && ipAddress != 0) ? true : false;
        } else {
	        NetworkInfo info = manager.getActiveNetworkInfo();
	
	        // Only Wi-Fi and mobile networks count; an available network of any other type falls
	        // through to false.
	        if (info != null && info.isAvailable()) {
	            int netType = info.getType();
	            if (netType == ConnectivityManager.TYPE_WIFI) {
	                return true;
	            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
	                return true;
	            }
	        }
        }
        
		return false;
	}
	
	public static boolean isGPSOpen(Context ctx) { 
		return  Settings.Secure.isLocationProviderEnabled(ctx.getContentResolver(), LocationManager.GPS_PROVIDER);
	}
	
	public static String getChannelId(Context ctx) {
		// Stays empty when the package lookup fails, so callers then get an empty string instead
		// of an exception.
		String channelId = "";
		
		try {
			ApplicationInfo appinfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			
			channelId = appinfo.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return channelId;
	}
}
