/*
 * Fetches subscription counts from the server off the UI thread and passes the outcome and the
 * counts to a listener. fetch uses no arguments and keeps the data on code 0. onPostExecute
 * forwards both values through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.UserSubCount;

public class UserSubCountTask extends AsyncTask<String, Void, Integer> {

	private UserSubCountListener listener;
	/**
	 * Remains null unless fetch saw code 0, so with results 1 or 2 the listener receives null.
	 */
	UserSubCount subCount;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public UserSubCountTask(UserSubCountListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			// A null response or a failed request lands in the catch and becomes 2.
			ZHResponse<UserSubCount> response = downloader.getUserSubCount();
			if (response.getCode() == 0) {
				subCount = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onSubCountLoaded(result, subCount);
		}
	}

	public static interface UserSubCountListener {
		public void onSubCountLoaded(Integer code, UserSubCount subCount);
	}

}
