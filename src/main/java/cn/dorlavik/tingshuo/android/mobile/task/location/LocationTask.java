/*
 * Fetches one Location from the server off the UI thread and delivers it to a listener. fetch uses
 * no arguments and keeps the data when the response code is 0. Once onPostExecute runs,
 * deliverResult passes that location to the listener instead of the numeric code.
 */
package cn.dorlavik.tingshuo.android.mobile.task.location;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.location.Location;

public class LocationTask extends AsyncTask<String, Void, Integer> {

	private LocationListener2 listener;
	/**
	 * Stays null unless the response code was 0, so a failed or rejected request reaches the
	 * listener as null.
	 */
	Location location;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public LocationTask(LocationListener2 listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			ZHResponse<Location> response = downloader.getLocation();
			if (response.getCode() == 0) {
				location = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onLocationLoaded(location);
		}
	}

	public static interface LocationListener2 {
		public void onLocationLoaded(Location location);
	}

}
