/*
 * Process-wide singleton that starts and stops push delivery for the host app. startWork must run
 * first. It checks the two config URLs and, on first use, copies APP_KEY and APP_SECRET from
 * manifest meta-data into the SDK preferences. It then saves the push config URL, clears the stop
 * flag, and hands off to MiPushHelper on one manufacturer's phones or starts PushService on a
 * background thread elsewhere. stopWork follows the same split, and the notification setters write
 * the preferences that Notifier reads.
 */
package com.seldeno.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.seldeno.push.sdk.mi.MiPushHelper;
import com.seldeno.push.sdk.util.LogUtil;

public class PushManager {

	public static final String TAG = "test";

	private static final PushManager INSTANCE = new PushManager();

	private SharedPreferences mSharedPrefs;

	/**
	 * Set by startWork and read by startService, so it is null until startWork has run.
	 */
	Context mContext;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void setDebugMode(boolean isDebug) {
		LogUtil.setLOG(isDebug);
	}

	public void setXiaoMiUseOfficial(boolean use) {
		MiPushHelper.getInstance().setUseOfficial(use);
	}

	public void startWork(Context context, String pushConfigInfoUrl, String miConfigInfoUrl) {
		LogUtil.d(TAG, "PushManager startWork");
		if (TextUtils.isEmpty(pushConfigInfoUrl) || TextUtils.isEmpty(miConfigInfoUrl)) {
			// 必须要配置 配置地址 否则报错
			throw new IllegalArgumentException("pushConfigInfoUrl or miConfigInfoUrl is null!");
		}
		this.mContext = context;
		this.mSharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		String appKey = mSharedPrefs.getString(Constants.KEY_APP_KEY, "");
		// Keys are read from meta-data only when none is stored, so manifest changes made after
		// the first successful start are not picked up.
		if (TextUtils.isEmpty(appKey)) {
			LogUtil.d(TAG, "first startWork");
			// first startWork
			String metaAppKey = Constants.getMetaValue(mContext, Constants.KEY_APP_KEY);
			String metaAppSecret = Constants.getMetaValue(mContext, Constants.KEY_APP_SECRET);

			// The throw happens before commit, so nothing from this call is saved.
			if (TextUtils.isEmpty(metaAppKey) || TextUtils.isEmpty(metaAppSecret)) {
				//如果没有配置APP_KEY APP_SECRET 的情况下  抛出异常
				throw new IllegalArgumentException("appKey or appSecret is null!");
			}
			editor.putString(Constants.KEY_APP_KEY, metaAppKey);
			editor.putString(Constants.KEY_APP_SECRET, metaAppSecret);
		}

		editor.putString(Constants.KEY_PUSH_CONFIGINFO_URL, pushConfigInfoUrl);

		// 是否停服务
		editor.putBoolean(Constants.KEY_STOP_PUSH_SERVICE, false);

		// One commit writes the keys, the config URL and the cleared stop flag together.
		editor.commit();

		if (isXiaoMiPhone()) {
			MiPushHelper.getInstance().startWork(context, mSharedPrefs, miConfigInfoUrl);
		} else {
			startService();
		}
	}

	public void stopWork(final Context context) {
		LogUtil.d(TAG, "PushManager stopWork");
		if (isXiaoMiPhone()) {
			MiPushHelper.getInstance().stopWork(context);
		} else {
			// The stop flag is committed before stopService is called.
			new Thread(new Runnable() {

				@Override
				public void run() {
					LogUtil.test("PushManager stopService");
					setStopPushService(context);
					Intent serviceIntent = PushService.getIntent(context);
					context.stopService(serviceIntent);
				}
			}).start();
		}
	}

	/**
	 * Returns one of two fixed channel labels, chosen by the same manufacturer check.
	 */
	public String getgetPushChannel() {
		return isXiaoMiPhone() ? "xiaomi_push" : "push_platform";
	}

	public boolean isXiaoMiPhone() {
		// A case-insensitive match on the device manufacturer decides which delivery path is used.
		return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
	}

	private void startService() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogUtil.test("PushManager startService");
				Intent serviceIntent = PushService.getIntent(mContext);
				mContext.startService(serviceIntent);
			}
		}).start();
	}

	final void setStopPushService(Context context) {
		// Loads the preferences from the given context when they are missing, so this method and
		// the notification setters work even if startWork has not run.
		if (mSharedPrefs == null) {
			mSharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(Constants.KEY_STOP_PUSH_SERVICE, true);
		editor.commit();
	}

	public void setNotificationIcon(Context context, int iconId) {
		if (mSharedPrefs == null) {
			mSharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putInt(Constants.KEY_NOTIFICATION_ICON, iconId);
		editor.commit();
	}

	public void setNotificationSoundEnabled(Context context, boolean enabled) {
		if (mSharedPrefs == null) {
			mSharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(Constants.KEY_NOTIFICATION_SOUND_ENABLED, enabled);
		editor.commit();
	}

	public void setNotificationVibrateEnabled(Context context, boolean enabled) {
		if (mSharedPrefs == null) {
			mSharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(Constants.KEY_NOTIFICATION_VIBRATE_ENABLED, enabled);
		editor.commit();
	}
}
