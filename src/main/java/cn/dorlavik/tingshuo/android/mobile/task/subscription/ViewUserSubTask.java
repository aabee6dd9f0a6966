/*
 * Loads one subscribed road's details from the server off the UI thread and reports the outcome
 * and the road to a listener. fetch passes its first two arguments to Downloader.getViewUserSub
 * and keeps the data on code 0. onPostExecute forwards both values through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;

public class ViewUserSubTask extends AsyncTask<String, Void, Integer>{

	private ViewUserSubListener listener;
	/**
	 * Null unless fetch saw code 0, so results 1 and 2 reach the listener with null.
	 */
	RoadInfo road;
	StationTraffic station;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public ViewUserSubTask(ViewUserSubListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			ZHResponse<RoadInfo> response = downloader
					.getViewUserSub(args[0], args[1]);
			if (response.getCode() == 0) {
				road = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onRoadLoaded(result, road);
		}
	}

	public static interface ViewUserSubListener {
		public void onRoadLoaded(Integer code, RoadInfo road);
	}

}
