/*
 * Loads the road subscriptions for a city and area off the UI thread and reports the outcome and
 * the road list to a listener. fetch calls Downloader.getUserSubByUser with the two codes and
 * keeps the data on code 0. onPostExecute forwards both values through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;

import java.util.List;

public class UserRoadSubTask extends AsyncTask<String, Void, Integer> {

	private UserRoadSubListener listener;
	List<RoadInfo> roads;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public UserRoadSubTask(UserRoadSubListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		// Callers must pass the city code and the area code. These reads come before the try, so a
		// shorter array throws instead of returning 2.
		String cityCode = args[0];
		String areaCode = args[1];
		try {
			Downloader downloader = new Downloader();
			ZHResponse<List<RoadInfo>> response = downloader.getUserSubByUser(
					cityCode, areaCode);
			if (response.getCode() == 0) {
				roads = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onRoadsLoaded(result, roads);
		}
	}

	public static interface UserRoadSubListener {
		public void onRoadsLoaded(Integer result, List<RoadInfo> roads);
	}

}
