/*
 * Picks the screen to show after the splash. When the is_guided preference is true it builds a
 * MainTabActivity intent, otherwise a GuideActivity intent. Both carry the fetched station and the
 * default interface setting. It then starts that screen and finishes the splash. msg.what is never
 * read, so success and failure follow the same path with whatever station was set.
 */
package cn.dorlavik.tingshuo.android.mobile.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.welcome.GuideActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

/* package */
class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger2.error("Nolan", "handleMessage:"
				+ (System.currentTimeMillis() - activity.startTime));
		activity.startTime = System.currentTimeMillis();
		int defaultInterface = AppPreferences.getDefaultInterface(activity);
		Logger2.error("kaspar---defaultInterface", String.valueOf(defaultInterface));
		Intent intent = null;
		// Example: on first launch is_guided is not stored, the default false applies, and the
		// guide screen opens.
		if (new PreferenceHelper(activity).getBoolean("is_guided", false)) {
			intent = MainTabActivity.createIntent(activity, activity.station, defaultInterface);
		} else {
			intent = GuideActivity.createIntent(activity, activity.station, defaultInterface);
		}
		activity.startActivity(intent);
		Logger2.error("Nolan", "startActivity:"
				+ (System.currentTimeMillis() - activity.startTime));
		// Finishing removes the splash from the back stack, so pressing Back does not return to
		// it.
		activity.finish();
	}

}
