/*
 * Sends the isUp flag for one item with a session string in the background and reports a status
 * code to an AttitudeListener. sendAttitude copies the item, user and session strings into fields
 * so notifyResult can echo them back after the request.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

public class AttitudeTask extends AsyncTask<String, Void, Integer> {
	private AttitudeListener listener;
	/**
	 * Filled from args before the request, so they are echoed even when the call fails; userId is
	 * never sent, only passed back to the listener.
	 */
	String itemId, userId, sessionId;

	public AttitudeTask(AttitudeListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return sendAttitude(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected Integer sendAttitude(String[] args) {
		try {
			Downloader downloader = new Downloader();
			String isUp = args[0];
			itemId = args[1];
			userId = args[2];
			sessionId = args[3];

			String response = downloader.attitude(itemId, isUp, sessionId);

			JSONObject jsonObject = new JSONObject(response);
			// optInt yields 0 when "code" is absent, so a reply without a code counts as success;
			// text that is not JSON throws and gives 2.
			int code = jsonObject.optInt("code");
			if (code == 0) {
				// 成功
				return 0;
			}
		} catch (Exception e) {
			// 解析等异常
			return 2;
		}
		return 1;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onAttitudeSent(result, itemId, userId, sessionId);
		}
	}

	public interface AttitudeListener {
		public void onAttitudeSent(int result, String itemId, String userId,
				String sessionId);
	}
}
