/*
 * Loads a user's favorite homes from the server off the UI thread and hands the list to a
 * listener. fetch stores the response data in homes when the code is 0. onPostExecute then calls
 * deliverResult, which passes homes rather than the numeric result.
 */
package cn.dorlavik.tingshuo.android.mobile.task.location;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.location.Home;

import java.util.List;

public class LocationFavoriteTask extends AsyncTask<String, Void, Integer> {

	private LocationFavoriteListener listener;
	/**
	 * Set only by a successful fetch, so after a failure the listener receives null.
	 */
	List<Home> homes;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public LocationFavoriteTask(LocationFavoriteListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		// Needs user and name as the first two arguments. These reads are outside the try, so
		// fewer arguments throw instead of returning 2.
		String user = args[0];
		String name = args[1];
		try {
			Downloader downloader = new Downloader();
			ZHResponse<List<Home>> response = downloader.getLocationFavorite(
					user, name);
			if (response.getCode() == 0) {
				homes = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onHomesLoaded(homes);
		}
	}

	public static interface LocationFavoriteListener {
		public void onHomesLoaded(List<Home> homes);
	}

}
