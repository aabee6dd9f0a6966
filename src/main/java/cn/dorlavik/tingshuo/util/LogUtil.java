/*
 * Forwards to android.util.Log only while DEBUG is 1, the value it is set to here; any other value
 * makes every method a no-op.
 */
package cn.dorlavik.tingshuo.util;

import android.util.Log;

/**
 *
 * 基于SDK Log 接口的封装
 * 
 *		v:Verbose(详细)	i:Info
 *		d:Debug			w:Warn
 *		e:Error
 *
 * 
 */

public class LogUtil {

	/**
	 * A single switch point for all five levels.
	 */
	private static int DEBUG = 1;

	public static void d(String tag, String msg) {
		switch (DEBUG) {
		case 1:
			Log.d(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void e(String tag, String msg) {
		switch (DEBUG) {
		case 1:
			Log.e(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void i(String tag, String msg) {
		switch (DEBUG) {
		case 1:
			Log.i(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void v(String tag, String msg) {
		switch (DEBUG) {
		case 1:
			Log.v(tag, msg);
			break;
		default:
			break;
		}
	}

	public static void w(String tag, String msg) {
		switch (DEBUG) {
		case 1:
			Log.w(tag, msg);
			break;
		default:
			break;
		}
	}


}
