/*
 * Unfollows a station for a user in the background: doInBackground posts user_id, station_id and
 * source_status to the unfollow endpoint and maps the JSON reply to a Boolean. onPostExecute then
 * hands that Boolean, with the caller's tag and station id, to the listener on the UI thread.
 * Fields are set once in a constructor and only read afterwards.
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

/**
 * @description 取消电台关注Task
 */
public class RelationshipUnfollowAsync extends AsyncTask<Void, Void, Boolean> {
	public interface OnRelationshipUnfollowAsyncListener {
		void onRelationshipUnfollowAsync(Object tag, String stationId, boolean result);
	}
	
	private String mUserId;
	private String mStationId;
	private String mSource_status;
	private Object mTag;
	private OnRelationshipUnfollowAsyncListener mListener;
	
	public RelationshipUnfollowAsync(String user_id, String station_id, Object tag,
			OnRelationshipUnfollowAsyncListener listener,String source_status) {
		this.mUserId = user_id;
		this.mStationId = station_id;
		this.mTag = tag;
		this.mListener = listener;
		mSource_status=source_status;
	}
	
	
	/**
	 * Leaves mTag null, so the listener receives null as its tag.
	 */
	public RelationshipUnfollowAsync(String user_id, String station_id,
			OnRelationshipUnfollowAsyncListener listener,String source_status) {
		this.mUserId = user_id;
		this.mStationId = station_id;
		this.mListener = listener;
		mSource_status=source_status;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		QHttpClient client = new QHttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", mUserId));
		nameValuePairs.add(new BasicNameValuePair("station_id", mStationId));
		// String concatenation turns the value into text even when it is null, so a null
		// source_status is sent as the four letters null.
		nameValuePairs.add(new BasicNameValuePair("source_status", ""
				+ mSource_status));
		String url = "http://api.radio-service.example/v3/relationship/unfollow";// 取消关注电台
		String str = client.httpPost(url, nameValuePairs);
		if (TextUtils.isEmpty(str))
			return false;
		try {
			JSONObject subjects = new JSONObject(str);
			// getInt throws JSONException when the reply has no numeric code, and the catch below
			// turns that into false; any code of zero or above counts as success.
			int code = subjects.getInt("code");

			if (code < 0)
				return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (!this.isCancelled()) {
			if (null != mListener) {
				mListener.onRelationshipUnfollowAsync(mTag, mStationId, result);
			}
		}
	}
}
