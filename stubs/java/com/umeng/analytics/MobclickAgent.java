/* Stand-in for Umeng analytics' MobclickAgent: usage and event statistics are not sent anywhere; every call does nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Every method is empty, so nothing is recorded or sent, unlike Umeng's agent, which reports usage
 * statistics.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
	}

	public static void onEventBegin(Context context, String eventId) {
	}

	public static void onEventEnd(Context context, String eventId) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
