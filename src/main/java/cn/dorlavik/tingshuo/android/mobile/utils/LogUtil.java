package cn.dorlavik.tingshuo.android.mobile.utils;

import android.util.Log;

/**
 * Short logging calls: error at ERROR level, log at DEBUG level.
 */
public class LogUtil {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
