/*
 * Sends a live or interactive message in the background and reports a status code and the
 * server-issued msg_id to a LiveMsgListener. args[0] picks the request: "1" sends args[1] to
 * args[7], while a type ending in "2" sends the same list without args[6].
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

public class LiveMsgTask extends AsyncTask<String, Void, Integer> {
	private LiveMsgListener listener;
	String msgId, response;

	public LiveMsgTask(LiveMsgListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return sendLiveMsg(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected Integer sendLiveMsg(String[] args) {
		try {
			Downloader downloader = new Downloader();
			String msgType = args[0];
			if (msgType.equals("1")) {
				response = downloader.upLiveMsg(args[1], args[2], args[3],
						args[4], args[5], args[6], args[7]);
			} else if (msgType.endsWith("2")) {
				response = downloader.upIntertiveMsg(args[1], args[2], args[3],
						args[4], args[5], args[7]);
			}
			JSONObject jsonObject = new JSONObject(response);
			// getInt throws when "code" is missing, which lands in the catch as 2; -11 and -12
			// pass through unchanged, and any other non-zero code gives 1.
			int code = jsonObject.getInt("code");
			if (code == 0) {
				// 成功
				msgId = jsonObject.getString("msg_id");
				return 0;
			} else if (code == -11) {
				return -11;
			} else if (code == -12) {
				return -12;
			}
		} catch (Exception e) {
			// 解析等异常
			return 2;
		}
		return 1;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onLiveMsgSent(result, msgId);
		}
	}

	public interface LiveMsgListener {
		public void onLiveMsgSent(Integer result, String msgId);
	}
}
