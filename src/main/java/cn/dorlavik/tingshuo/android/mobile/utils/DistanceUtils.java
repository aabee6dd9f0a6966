/*
 * Derives a negative offset from the screen width and formats the straight-line distance between
 * two map points as text.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

public class DistanceUtils {
	static DecimalFormat distanceFormat = new DecimalFormat("##0.0");

	public static int getScreenOffset(Activity activity) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		int screenWidth = displaysMetrics.widthPixels;
		// The 1024 check comes before the product check, so a 1024-wide lepad still gets 1.62; for
		// example, width 1080 gives -1749 and an 800-wide lepad gives -752.
		if (screenWidth == 1024) {
			return -(int) (screenWidth * 1.62);
		}
		if ((Build.PRODUCT != null) && (Build.PRODUCT.contains("lepad"))) {
			return -(int) (screenWidth * 0.94);
		}
		return -(int) (screenWidth * 1.62);
	}

	public static String formatDistance(LatLng locFrom, LatLng locTo) {
		locFrom = new LatLng(locFrom.latitude, locFrom.longitude);
		locTo = new LatLng(locTo.latitude, locTo.longitude);
		float distance = AMapUtils.calculateLineDistance(locFrom, locTo);
		// Distance is in meters. Above about 100 m it is shown in km, so 1234 m becomes "1.2公里",
		// and below that 80 m becomes "80.0米".
		if (distance / 1000.0F > 0.1D)
			return distanceFormat.format(distance / 1000.0F) + "公里";
		else {
			return distanceFormat.format(distance) + "米";
		}
	}
}
