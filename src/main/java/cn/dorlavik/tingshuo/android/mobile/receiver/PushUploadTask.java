/*
 * Uploads the push token saved in preferences to the server on an AsyncTask background thread. The
 * constructor copies device_token, push_channel and app_key out of preferences, so they must be
 * saved first, as PushMessageReceiver.onBind does. doInBackground passes its arguments along and
 * returns the status code from uploadDeviceToken.
 */
package cn.dorlavik.tingshuo.android.mobile.receiver;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

public class PushUploadTask extends AsyncTask<String, Void, Integer> {
	public static final String TAG = "up_push";
	private String pendingMessage;
	private String deviceToken;
	private String pushChannel;
	private String appKey;

	@Override
	protected Integer doInBackground(String... strings) {
		return uploadDeviceToken(strings);
	}
	public PushUploadTask(Context context) {
		PreferenceHelper preferenceHelper = new PreferenceHelper(context);
		deviceToken = preferenceHelper.getString("device_token", "");
		pushChannel = preferenceHelper.getString("push_channel", "");
		appKey = preferenceHelper.getString("app_key", "");
	}
	
	/**
	 * 上传推送 token
	 * 
	 * @return 0 成功，1 失败或 token 为空，2 请求异常
	 */
	protected Integer uploadDeviceToken(String... params) {
		// Starts at 1, so an empty token and a non-zero response code both report failure; only
		// response code 0 sets it to 0, and any exception sets 2.
		Integer iReturn = 1;
		if (StringUtils.isEmpty(deviceToken)) {
			Logger2.error(TAG, "device_token  is null：");
			return iReturn;
		} else {
			try {
				Downloader dl = new Downloader();
				ZHResponse<String> response = dl.getDeviceOnLine(deviceToken,
						"2", pushChannel, appKey);
				Logger2.error("token----push", "device_token "+deviceToken+"     "+"push_channel"+pushChannel+"   app_key"+appKey );
				// A null response would throw here and be reported as 2 by the catch.
				if (response.getCode() == 0) {
					iReturn = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				iReturn = 2;
			}
		}
		return iReturn;
	}
}
