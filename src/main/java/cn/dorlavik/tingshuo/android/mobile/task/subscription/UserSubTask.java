/*
 * Loads road subscriptions near a point through the afinal library's AsyncTask and reports the
 * outcome and the road list to a listener. fetch sends its five arguments to Downloader.getUserSub
 * and keeps the list on code 0. onPostExecute forwards both values through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;

import java.util.List;

import net.tsz.afinal.core.AsyncTask;

public class UserSubTask extends AsyncTask<String, Void, Integer> {

	private UserSubListener listener;
	List<RoadInfo> roads;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public UserSubTask(UserSubListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		// Expects roadOrbus, city code, area code, longitude and latitude in that order. These
		// reads are outside the try, so fewer than five arguments throw instead of returning 2.
		String roadOrbus = args[0];
		String cityCode = args[1];
		String areaCode = args[2];
		String txtLon = args[3];
		String txtLat = args[4];
		try {
			Downloader downloader = new Downloader();
			ZHResponse<List<RoadInfo>> response = downloader.getUserSub(
					roadOrbus, cityCode, areaCode, txtLon, txtLat, "", "");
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
			listener.onSubRoadsLoaded(result, roads);
		}
	}

	public static interface UserSubListener {
		public void onSubRoadsLoaded(Integer code, List<RoadInfo> types);
	}

}
