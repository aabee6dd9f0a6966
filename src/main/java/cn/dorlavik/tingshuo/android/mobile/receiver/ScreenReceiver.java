/*
 * Stores whether the screen is off in the screen_off preference, writing false on ACTION_SCREEN_ON
 * and true on ACTION_SCREEN_OFF; any other action leaves the stored value unchanged.
 */
package cn.dorlavik.tingshuo.android.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

public class ScreenReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
			PreferenceHelper sharedPreferencesHelper = new PreferenceHelper(
					context);
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// 屏幕“亮”了，为false
				sharedPreferencesHelper.putBoolean("screen_off", false);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// 屏幕“暗”了，为true
				sharedPreferencesHelper.putBoolean("screen_off", true);
			}
	}
}
