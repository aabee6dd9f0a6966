/*
 * Sends one play-log entry to the service as a fire-and-forget GET. The reply is ignored,
 * doInBackground always returns null, and onPostExecute does nothing with it.
 */
package cn.dorlavik.tingshuo.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.util.AppConfig;

public class LogCreate extends AsyncTask<Void, Void, JsonStationInfo> {

	private String source;
	private String _stationId, _media_Id, _media_duration,_type;

	public LogCreate(String source_create, String stationid, String mediaid, long duration, String type)
	{
		this.source = source_create;
		this._stationId = stationid;
		this._media_Id = mediaid;
		// Long.toString never yields an empty string, so the playtimes check below always passes
		// and playtimes is always sent; a duration of 0 is sent as "0".
		this._media_duration = Long.toString(duration);
		this._type = type;
		
	}
	
	@Override
	protected JsonStationInfo doInBackground(Void... params) {
		QHttpClient client = new QHttpClient();
		
		// user_id is read from AppConfig when the task runs, not when it is constructed.
		StringBuffer url1 = new StringBuffer().append("http://api.radio-service.example/v3/log/create").append("?type=").append(_type).append("&source_status="+source)
				.append("&user_id=").append(AppConfig.user_id).append("&station_id=").append(_stationId);
				// media_id is left out when the media id is null or empty.
				if(!TextUtils.isEmpty(_media_Id))
				{
					url1.append("&media_id=").append(_media_Id);
				}
				if(!TextUtils.isEmpty(_media_duration))
				{
					url1.append("&playtimes=").append(_media_duration);
				}
		
				try {
					client.httpGet(url1.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

		return null;
	}

	@Override
	protected void onPostExecute(JsonStationInfo result) {
		if (!isCancelled()) {

		}
	}

}
