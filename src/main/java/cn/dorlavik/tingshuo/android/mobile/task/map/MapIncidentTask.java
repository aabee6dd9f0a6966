/*
 * Fetches map incident data on a worker thread from five string parameters and reports a status
 * code plus the parsed data to an IncidentListener. doInBackground delegates to loadIncident, and
 * onPostExecute then hands both to the listener on the UI thread.
 */
package cn.dorlavik.tingshuo.android.mobile.task.map;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.MapAllIncidentData;

public class MapIncidentTask extends AsyncTask<String, Void, Integer> {
	private IncidentListener listener;

	MapAllIncidentData incidentData;

	public MapIncidentTask(IncidentListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loadIncident(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	/**
	 * Returns 0 when the server code is 0, 1 for any other code, and 2 when anything throws, such
	 * as fewer than five params; incidentData is set only on 0 and stays null otherwise.
	 */
	protected Integer loadIncident(String[] args) {
		try {
			Downloader downloader = new Downloader();
			ZHResponse<MapAllIncidentData> response = downloader
					.getMapAllIncident(args[0], args[1], args[2], args[3],
							args[4]);

			if (response.getCode() == 0) {
				// 成功
				incidentData = response.getData();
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
			listener.onIncidentLoaded(result, incidentData);
		}
	}

	public interface IncidentListener {
		public void onIncidentLoaded(Integer result,
				MapAllIncidentData incidentData);
	}
}
