/*
 * Reads and writes the app's user settings in one private SharedPreferences file, through static
 * get/set pairs that share the key constants below. Each getter opens the file by PREFERENCE_NAME
 * and returns a fixed default when its key was never written. Each setter puts one value and
 * commits it before returning. The class keeps no state of its own, so every call depends only on
 * the Context passed in and on what the file already holds.
 */
package cn.dorlavik.tingshuo.android.mobile.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统配置项管理
 *
 */
public class AppPreferences {
	/**
	 * Shared file name for every accessor. Changing it would leave all values saved under the old
	 * name unread, so each getter would fall back to its default.
	 */
	public static final String PREFERENCE_NAME = "preference";
	/**
	 * Key names as stored in the file, each used by exactly one getter/setter pair. Renaming one
	 * makes that getter return its default on existing installs, because the old entry is no
	 * longer read.
	 */
	public static final String LOCAL_USER_ID = "local_userid";
	public static final String AUTO_PLAY = "auto_play";
	public static final String NEW_ACTIVITY = "new_activity";
	public static final String NEW_INTERACT = "new_interact";
	public static final String SYSTEM_INFO = "system_info";
	public static final String DEFAULT_INTERFACE = "default_interface";
	public static final String DEFAULT_CITY = "default_city";
	public static final String WEIXIN_QR_CODE = "weixin_qr_code";
	public static final String IGNORE_VERSION_CODE = "ignore_version_code";
	public static final String APP_FIRST_LAUNCH = "app_first_launch";

	/**
	 * Intended values for DEFAULT_INTERFACE. setDefaultInterface accepts any int and does not
	 * check it against these.
	 */
	public static final int INTERFACE_TYPE_0 = 0;
	public static final int INTERFACE_TYPE_1 = 1;
	public static final int INTERFACE_TYPE_3 = 3;

	/**
	 * 获取本地用户id (游客id)
	 * @param context
	 * @return
	 */
	public static String getLocalUserId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns an empty string, not null, until a visitor id is saved.
		// UserManager.loadLocalUserId treats that empty value as not yet registered and starts
		// registration.
		return settings.getString(LOCAL_USER_ID, "");
	}

	/**
	 * 设置本地用户id (游客id)
	 * @param context
	 * @param userId
	 */
	public static void setLocalUserId(Context context, String userId) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putString(LOCAL_USER_ID, userId);
		// commit writes the change synchronously before this method returns, so a following getter
		// call sees it. Its boolean result is not passed back to the caller. Every setter below
		// follows the same pattern.
		e.commit();
	}

	/**
	 * 是否自动播放
	 * @param context
	 * @return
	 */
	public static boolean isAutoPlay(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Auto play stays off until setAutoPlay(true) has been stored.
		return settings.getBoolean(AUTO_PLAY, false);
	}

	/**
	 * 设置自动播放
	 * @param context
	 * @param autoPlay
	 */
	public static void setAutoPlay(Context context, boolean autoPlay) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(AUTO_PLAY, autoPlay);
		e.commit();
	}

	/**
	 * 是否接受新活动消息
	 * @param context
	 * @return
	 */
	public static boolean isNewActivity(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, as do the interact and system flags below, so those messages are
		// accepted until turned off. UserManager's settings sync may overwrite all three from the
		// server after a login is saved.
		return settings.getBoolean(NEW_ACTIVITY, true);
	}

	/**
	 * 设置接受新活动消息
	 * @param context
	 * @param newActivity
	 */
	public static void setNewActivity(Context context, boolean newActivity) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(NEW_ACTIVITY, newActivity);
		e.commit();
	}

	/**
	 * 是否接受新交互消息
	 * @param context
	 * @return
	 */
	public static boolean isNewInteract(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(NEW_INTERACT, true);
	}

	/**
	 * 设置接受新交互消息
	 * @param context
	 * @param newInteract
	 */
	public static void setNewInteract(Context context, boolean newInteract) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(NEW_INTERACT, newInteract);
		e.commit();
	}

	/**
	 * 是否接受系统消息
	 * @param context
	 * @return
	 */
	public static boolean isSystemInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(SYSTEM_INFO, true);
	}

	/**
	 * 设置是否接受系统消息
	 * @param context
	 * @param systemInfo
	 */
	public static void setSystemInfo(Context context, boolean systemInfo) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(SYSTEM_INFO, systemInfo);
		e.commit();
	}

	/**
	 * 获取默认界面
	 * @param context
	 * @return
	 */
	public static int getDefaultInterface(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// With nothing stored this returns INTERFACE_TYPE_3, which is 3, not 0.
		return settings.getInt(DEFAULT_INTERFACE, INTERFACE_TYPE_3);
	}

	/**
	 * 设置默认界面
	 * @param context
	 * @param interfaceType
	 */
	public static void setDefaultInterface(Context context, int interfaceType) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putInt(DEFAULT_INTERFACE, interfaceType);
		e.commit();
	}

	/**
	 * 获取默认城市
	 * @param context
	 * @return
	 */
	public static String getDefaultCity(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Empty string, not null, when no city has been stored.
		return settings.getString(DEFAULT_CITY, "");
	}

	/**
	 * 设置默认城市
	 * @param context
	 * @param city
	 */
	public static void setDefaultCity(Context context, String city) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putString(DEFAULT_CITY, city);
		e.commit();
	}

	/**
	 * 获取微信二维码
	 * @param context
	 * @return
	 */
	public static String getWeixinQrCode(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Empty string when nothing is stored. The value is kept as a plain string.
		return settings.getString(WEIXIN_QR_CODE, "");
	}

	/**
	 * 设置微信二维码
	 * @param context
	 * @param qrCode
	 */
	public static void setWeixinQrCode(Context context, String qrCode) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putString(WEIXIN_QR_CODE, qrCode);
		e.commit();
	}

	/**
	 * 获取忽略的版本号
	 * @param context
	 * @return
	 */
	public static int getIgnoreVersionCode(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns -1 when no version has been stored as ignored.
		return settings.getInt(IGNORE_VERSION_CODE, -1);
	}

	/**
	 * 设置忽略的版本号
	 * @param context
	 * @param versionCode
	 */
	public static void setIgnoreVersionCode(Context context, int versionCode) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putInt(IGNORE_VERSION_CODE, versionCode);
		e.commit();
	}

	/**
	 * 获取应用是否第一次启动
	 * @param context
	 * @return
	 */
	public static boolean isAppFirstLaunch(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// True on a fresh install or after the app's data is cleared, and stays true until
		// setAppFirstLaunch(false) is stored.
		return settings.getBoolean(APP_FIRST_LAUNCH, true);
	}

	/**
	 * 设置第一次启动状态
	 * @param context
	 * @param firstLaunch
	 */
	public static void setAppFirstLaunch(Context context, boolean firstLaunch) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putBoolean(APP_FIRST_LAUNCH, firstLaunch);
		e.commit();
	}

}
