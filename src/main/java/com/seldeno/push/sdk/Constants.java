/*
 * Shared constants for the push SDK: the preference file and key names, broadcast action suffixes,
 * intent extra names, message types, bind method names and server response codes. Action strings
 * begin with a dot because callers prepend the app's package name, which makes every broadcast
 * action specific to one app. The class also reads manifest meta-data values and resolves resource
 * ids by name in the calling app's package.
 */
package com.seldeno.push.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Constants {
	public static final String VERSION =  "0.01";
	public static final String SHARED_PREFERENCE_NAME = "client_preferences";

	/**
	 * These names serve both as manifest meta-data names and as preference keys, because
	 * PushManager copies the meta-data values into preferences under the same names.
	 */
	public static final String KEY_APP_KEY = "APP_KEY";
	public static final String KEY_APP_SECRET = "APP_SECRET";
	public static final String KEY_MI_APP_ID = "MI_APP_ID";
	public static final String KEY_MI_APP_KEY = "MI_APP_KEY";

	public static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
	public static final String KEY_NOTIFICATION_ICON = "NOTIFICATION_ICON";
	public static final String KEY_NOTIFICATION_SOUND_ENABLED = "KEY_NOTIFICATION_SOUND_ENABLED";
	public static final String KEY_NOTIFICATION_VIBRATE_ENABLED = "KEY_NOTIFICATION_VIBRATE_ENABLED";
	public static final String KEY_STOP_PUSH_SERVICE = "KEY_STOP_PUSH_SERVICE";
	public static final String KEY_PUSH_CONFIGINFO_URL = "KEY_PUSH_CONFIGINFO_URL";

	/**
	 * For package p.q the full action is p.q.action.RECEIVE.
	 */
	public static final String ACTION_RECEIVE = ".action.RECEIVE";
	public static final String ACTION_MESSAGE = ".action.MESSAGE";
	public static final String ACTION_NOTIFICATION_SHOW = ".action.notification.SHOW";
	public static final String ACTION_NOTIFICATION_CLICK = ".action.notification.CLICK";

	public static final String EXTRA_CODE = "EXTRA_CODE";
	public static final String EXTRA_METHOD = "EXTRA_METHOD";
	public static final String EXTRA_APPKEY = "EXTRA_APPKEY";
	public static final String EXTRA_DEVICETOKEN = "EXTRA_DEVICETOKEN";
	public static final String EXTRA_MESSAGE_RESULT = "EXTRA_MESSAGE_RESULT";
	public static final String EXTRA_NOTIFICATION_RESULT = "EXTRA_NOTIFICATION_RESULT";

	public static final int TYPE_MESSAGE = 1;
	public static final int TYPE_NOTIFICATION = 0;

	public static final String METHOD_BIND = "METHOD_BIND";
	public static final String METHOD_UN_BIND = "METHOD_UN_BIND";

	public static final String RESPONSE_MESSAGE_OPERATION = "S3_1";
	public static final int RESPONSE_CODE_SUCCEED = 200;
	public static final int RESPONSE_CODE_TOKEN_UNREGISTERED = 1403;
	/**
	 * PushMessageReceiver uses this fallback code when the intent carries no EXTRA_CODE.
	 */
	public static final int RESPONSE_CODE_DEFAULT = 404;

	/**
	 * Returns null when the context or key is null, the package is not found, there is no
	 * meta-data bundle, or the key is absent or not a string.
	 */
	public static String getMetaValue(Context context, String key) {
		String value = null;
		if (context == null || key == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo != null ? applicationInfo.metaData : null;
			if (null != metaData) {
				value = metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// unknown package: no meta value
		}
		return value;
	}
	
	public static int getResId(Context context,String name,String type) {
		// getIdentifier returns 0 when no resource with that name and type exists in the app's
		// package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResDrawableId(Context context,String resName) {
		return getResId(context, resName, "drawable");
	}

}
