/*
 * Follows a station for a user by posting to the service on a background thread. The Boolean
 * outcome is reported on the UI thread to a listener with the caller's tag and the station id.
 * Unlike the favorite tasks, no media id is sent or echoed back.
 */
package cn.dorlavik.tingshuo.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.http.QHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationshipFollowAsync extends AsyncTask<Void, Void, Boolean> {

	private String mUserId;
	private String mStationId;

	private Object mTag;
	private OnRelationshipFollowAsyncListener mListener;
	private String mSource_status;

	public RelationshipFollowAsync(String userId, String stationId, Object tag, OnRelationshipFollowAsyncListener listener, String status) {
		this.mUserId = userId;
		this.mStationId = stationId;
		this.mTag = tag;
		this.mListener = listener;
		this.mSource_status = status;

	}

	/**
	 * Without a tag argument, the listener receives null as its tag.
	 */
	public RelationshipFollowAsync(String userId, String stationId, OnRelationshipFollowAsyncListener listener, String status) {
		this.mUserId = userId;
		this.mStationId = stationId;

		this.mListener = listener;
		this.mSource_status = status;

	}

	@Override
	protected Boolean doInBackground(Void... params) {

		QHttpClient client = new QHttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", mUserId));
		nameValuePairs.add(new BasicNameValuePair("station_id", mStationId));
		// A null status becomes the text "null" through concatenation.
		nameValuePairs.add(new BasicNameValuePair("source_status", "" + mSource_status));
		String str = client.httpPost("http://api.radio-service.example/v3/relationship/follow", nameValuePairs);
		Boolean b;
		// The outcome is false for a null or empty reply, for JSON that cannot be parsed or has no
		// integer "code", and for a negative code; otherwise it is true, so {"code":0} counts as
		// success.
		if (TextUtils.isEmpty(str)) {
			b = false;
		} else {
			try {
				int code = new JSONObject(str).getInt("code");
				if (code < 0) {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			b = true;
		}

		return b;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The callback fires only when the task was not cancelled and a listener exists.
		if (!isCancelled()) {
			if (mListener != null) {
				mListener.onRelationshipFollowAsync(mTag, mStationId, result);
			}
		}
	}

	public interface OnRelationshipFollowAsyncListener {
		void onRelationshipFollowAsync(Object tag, String stationId, boolean result);
	}

}
