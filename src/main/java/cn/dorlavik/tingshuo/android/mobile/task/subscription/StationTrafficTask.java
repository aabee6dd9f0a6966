/*
 * Loads traffic for a subscribed station from the server off the UI thread and reports the outcome
 * and the data to a listener. fetch passes its first two arguments to Downloader.getViewStationSub
 * and keeps the data on code 0. onPostExecute forwards both values through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;

public class StationTrafficTask extends AsyncTask<String, Void, Integer>{

	private StationTrafficListener listener;
	/**
	 * Null unless the response code was 0. The listener receives it together with the 0, 1 or 2
	 * result.
	 */
	StationTraffic stationTraffic;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public StationTrafficTask(StationTrafficListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			// Both arguments are read inside the try, so fewer than two yields 2.
			ZHResponse<StationTraffic> response = downloader
					.getViewStationSub(args[0], args[1]);
			if (response.getCode() == 0) {
				stationTraffic = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onStationTrafficLoaded(result, stationTraffic);
		}
	}

	public static interface StationTrafficListener {
		public void onStationTrafficLoaded(Integer code, StationTraffic type);
	}

}
