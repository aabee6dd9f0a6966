/*
 * Loads a list of traffic messages from the server off the UI thread and hands the outcome and the
 * list to a listener. fetch forwards its first two arguments to Downloader.getTrafficMessage and
 * keeps the list on code 0. onPostExecute passes both values through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficMessage;

import java.util.List;

public class TrafficMessageTask extends AsyncTask<String, Void, Integer> {

	private TrafficMessageListener listener;
	/**
	 * Assigned only on code 0, so results 1 and 2 reach the listener with null.
	 */
	List<TrafficMessage> messages;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public TrafficMessageTask(TrafficMessageListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			// Arguments are read inside the try, so fewer than two yields 2 rather than an
			// exception.
			ZHResponse<List<TrafficMessage>> response = downloader
					.getTrafficMessage(args[0], args[1]);
			if(response.getCode() == 0){
				messages = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onMessagesLoaded(result, messages);
		}
	}

	public static interface TrafficMessageListener {
		public void onMessagesLoaded(Integer result, List<TrafficMessage> messages);
	}

}
