package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;

public class ScreenUtils {

	/**
	 * dp in pixels for the screen's density, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
