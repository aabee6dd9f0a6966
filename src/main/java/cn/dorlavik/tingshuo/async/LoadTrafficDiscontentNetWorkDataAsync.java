/*
 * Fetches a page of traffic items around a point with an HTTP GET, parses them with
 * JsonStationTool.trafficJsonAnalysis and, on the UI thread, hands the list to a listener. The
 * first page is requested without cursors. Later pages pass a time cursor and an id cursor, which
 * this task stores in AppConfig from the last and first items of each non-empty result delivered
 * to a listener.
 */
package cn.dorlavik.tingshuo.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.util.AppConfig;

import java.util.List;

public class LoadTrafficDiscontentNetWorkDataAsync extends AsyncTask<Void, Void, List<JsonTrafficInfo>> {

	private static final String TAG = "LoadTrafficDiscontentNetWorkDataAsync";

	private String _userId;
	private String _longitude, _latitude, _radius, _timeCursor, _idCursor;
	private OnLoadTrafficDiscontentDataListener mListener;

	public LoadTrafficDiscontentNetWorkDataAsync(String userId, String longitude, String latitude, String radius, String timeCursor,
			String idCursor, OnLoadTrafficDiscontentDataListener listener) {
		super();
		this._userId = userId;
		this._longitude = longitude;
		this._latitude = latitude;
		this._radius = radius;
		this._timeCursor = timeCursor;
		this._idCursor = idCursor;

		this.mListener = listener;

	}

	@Override
	protected List<JsonTrafficInfo> doInBackground(Void... url) {
		QHttpClient client = new QHttpClient();
		// User id, coordinates and radius are appended as given, without URL encoding.
		StringBuffer url1 = new StringBuffer().append("http://api.radio-service.example/v3/traffic/get").append("?user_id=").append(_userId)
				.append("&longitude=").append(_longitude).append("&latitude=").append(_latitude).append("&radius=").append(_radius);

		// The id cursor is sent only together with a non-empty time cursor; an id cursor alone is
		// dropped.
		if (!TextUtils.isEmpty(_timeCursor)) {
			// Only spaces are escaped: a time of "a b" is sent as "a%20b", while other reserved
			// characters pass through unchanged.
			_timeCursor = _timeCursor.replaceAll(" ", "%20");
			url1.append("&time_cursor=").append(_timeCursor).append("&id_cursor=").append(_idCursor);
		}
		String result = null;
		try {
			result = client.httpGet(url1.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JsonStationTool.trafficJsonAnalysis(result);
	}

	@Override
	protected void onPostExecute(List<JsonTrafficInfo> result) {
		if (!isCancelled()) {
			// A null or empty list neither notifies the listener nor changes the stored cursors.
			if (result != null && !result.isEmpty()) {
				// The cursors are written only when a listener is set.
				if (mListener != null) {
					if( result.size() != 0)
					{
						// remember the cursors of the newest and oldest items for paging
						JsonTrafficInfo itemnew = result.get(result.size()-1);
						// In a list of three items, index 2 fills the new_ cursors and index 0
						// fills the old_ ones.
						AppConfig.new_id_cursor = itemnew.getId();
						AppConfig.new_time_cursor = itemnew.getModifyTime();
						JsonTrafficInfo  itemold = result.get(0);
						AppConfig.old_id_cursor = itemold.getId();
						AppConfig.old_time_cursor = itemold.getModifyTime();
						
					}
					mListener.onLoadTrafficDataComplete(result);
				}
			}
		}
	}

	public interface OnLoadTrafficDiscontentDataListener {
		void onLoadTrafficDataComplete(List<JsonTrafficInfo> trafficList);
	}

}
