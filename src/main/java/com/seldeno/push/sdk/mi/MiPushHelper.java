/*
 * Singleton that starts and stops MiPush registration for the app. startWork picks the official or
 * sandbox environment from mUseOfficial, so setUseOfficial must be called first. It then routes
 * library logging to LogUtil and registers with the stored MI_APP_ID and MI_APP_KEY, but only from
 * the main process. Without a stored key, it fetches the config on an AsyncTask, saves it and
 * registers with it. stopWork unregisters and broadcasts an unbind result with code 200.
 */
package com.seldeno.push.sdk.mi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.seldeno.push.sdk.bean.BaseResult;
import com.seldeno.push.sdk.bean.XiaomiConfigInfo;
import com.seldeno.push.sdk.net.Downloader;
import com.seldeno.push.sdk.util.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Constants;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushHelper {
	public static final String TAG = "test";
	private static final MiPushHelper INSTANCE = new MiPushHelper();
	private Context mContext;
	private SharedPreferences mSharedPrefs;
	/**
	 * Official environment unless setUseOfficial(false) is called before startWork.
	 */
	private boolean mUseOfficial = true;
	private String mMiConfigInfoUrl;

	public static MiPushHelper getInstance() {
		return INSTANCE;
	}
	
	public void setUseOfficial(boolean userOfficial) {
		this.mUseOfficial = userOfficial;
	}
	
	@SuppressWarnings("deprecation")
	public void startWork(Context context, SharedPreferences preferences, String miConfigInfoUrl) {
		LogUtil.d(TAG, "MiPushHelper startWork");
		// Kept on the singleton because GetXiaomiConfigTask reads them later from its background
		// thread.
		this.mContext = context;
		this.mSharedPrefs = preferences;
		this.mMiConfigInfoUrl = miConfigInfoUrl;
		
		if (mUseOfficial) {
			Constants.useOfficial();
		} else {
			Constants.useSandbox();
		}
		Logger.setLogger(context.getApplicationContext(), newLogger);
		// Only the key is checked; a stored key with a missing ID still registers, using an empty
		// ID.
		if (!TextUtils.isEmpty(preferences.getString("MI_APP_KEY", ""))) {
			// Registration is skipped in secondary processes; the fetched-config path in
			// onPostExecute registers without this check.
			if (shouldInit(context.getApplicationContext())) {
				MiPushClient.registerPush(context.getApplicationContext(),
						mSharedPrefs.getString("MI_APP_ID", ""),
						mSharedPrefs.getString("MI_APP_KEY", ""));
			}
		} else {
			// 本地没有小米配置时先从服务器获取
			(new GetXiaomiConfigTask()).execute();
		}
	}
	
	private class GetXiaomiConfigTask extends
			AsyncTask<String, Void, BaseResult<XiaomiConfigInfo>> {

		@Override
		protected BaseResult<XiaomiConfigInfo> doInBackground(String... params) {
			LogUtil.d(TAG, "MiPushHelper GetXiaomiConfigTask doInBackground");
			// The config request uses the app key and secret from the same preferences, empty when
			// unset.
			return new Downloader(mContext).getMiConfigInfo(mMiConfigInfoUrl, mSharedPrefs.getString("APP_KEY", ""),
					mSharedPrefs.getString("APP_SECRET", ""));
		}

		@Override
		protected void onPostExecute(BaseResult<XiaomiConfigInfo> result) {

			super.onPostExecute(result);
			// Only code 200 saves the config, so later startWork calls take the stored-key path;
			// commit writes synchronously before registering.
			if (result.getCode() == 200) {
				SharedPreferences.Editor editor = mSharedPrefs.edit();
				editor.putString("MI_APP_ID", result.getData().getApp_id());
				editor.putString("MI_APP_KEY", result.getData().getApp_key());
				editor.commit();
				MiPushClient.registerPush(mContext.getApplicationContext(), result.getData().getApp_id(),
						result.getData().getApp_key());
			}
		}

	}
	
	public void stopWork(Context context) {
		LogUtil.d(TAG, "MiPushHelper stopWork");
		
		MiPushClient.unregisterPush(context);
		sendUnbindBroadcast(context);
	}
	
	private void sendUnbindBroadcast(Context context) {
		Intent intent = new Intent(context.getPackageName()
				+ ".action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("EXTRA_METHOD", "METHOD_UN_BIND");
		intent.putExtra("EXTRA_CODE", 200);
		context.sendBroadcast(intent);
	}
	
	/**
	 * True only when a running process with this pid has exactly the package name as its process
	 * name. For example, a process named "pkg:remote" for package "pkg" gets false.
	 */
	private boolean shouldInit(Context context) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adapter for the library's logger: tags are ignored, throwables are dropped, and all content
	 * is logged at debug level under TAG.
	 */
	LoggerInterface newLogger = new LoggerInterface() {
		
		@Override
		public void setTag(String tag) {
			// ignore
		}
		
		@Override
		public void log(String content, Throwable t) {
			LogUtil.d(TAG, content);
		}
		
		@Override
		public void log(String content) {
			LogUtil.d(TAG, content);
		}
	};

}
