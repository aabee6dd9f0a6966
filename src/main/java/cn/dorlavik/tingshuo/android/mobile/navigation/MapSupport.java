package cn.dorlavik.tingshuo.android.mobile.navigation;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMap;

import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;

/**
 * Checks on the map and location fixes.
 */
public class MapSupport {

	/**
	 * False, with a toast, when the map view gave no map (the device cannot show one).
	 */
	public static boolean isSupported(Context context, AMap aMap) {
		if (aMap == null) {
			Toast.makeText(context, "地图不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * A fix time in milliseconds as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatTime(long millis) {
		return TimeUtils.formatTime(millis);
	}
}
