/*
 * Every method forwards to android.util.Log only while the static LOG flag is true, and the one
 * flag covers the whole process.
 */
package com.seldeno.push.sdk.util;

import android.util.Log;

/**
 * android.util.Log behind one switch; logging is off until PushManager.setDebugMode(true).
 */
public class LogUtil {

	private static final String TEST_TAG = "test";

	private static boolean LOG = false;

	public static void setLOG(boolean log) {
		LOG = log;
	}

	public static void d(String tag, String msg) {
		if (LOG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOG) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Always logs at debug level under the fixed tag "test".
	 */
	public static void test(String msg) {
		if (LOG) {
			Log.d(TEST_TAG, msg);
		}
	}
}
