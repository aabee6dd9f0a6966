/*
 * Posts a remove-favorite request for one station and media item on a background thread. The
 * success flag goes back to a listener on the UI thread, along with the caller's tag and the same
 * station and media ids, so each reply can be matched to its request.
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

public class FavoritesRemoveAsync extends AsyncTask<Void, Void, Boolean> {

	private String mUserId;
	private String mStationId;
	private String mMediaId;

	private Object mTag;
	private OnFavoritesRemoveAsyncListener mListener;
	private String mSource_status;

	public FavoritesRemoveAsync(String userId, String stationId, String mediaId, Object tag, OnFavoritesRemoveAsyncListener listener, String status) {
		this.mUserId = userId;
		this.mStationId = stationId;
		this.mMediaId = mediaId;
		this.mTag = tag;
		this.mListener = listener;
		this.mSource_status = status;
	}

	/**
	 * This constructor sets no tag, so the listener is called with a null tag.
	 */
	public FavoritesRemoveAsync(String userId, String stationId, String mediaId, OnFavoritesRemoveAsyncListener listener, String status) {
		this.mUserId = userId;
		this.mStationId = stationId;
		this.mMediaId = mediaId;

		this.mListener = listener;
		this.mSource_status = status;

	}

	@Override
	protected Boolean doInBackground(Void... params) {

		QHttpClient client = new QHttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", mUserId));
		nameValuePairs.add(new BasicNameValuePair("station_id", mStationId));
		nameValuePairs.add(new BasicNameValuePair("media_id", mMediaId));
		// A null status is sent as the literal text "null".
		nameValuePairs.add(new BasicNameValuePair("source_status", "" + mSource_status));
		String str = client.httpPost("http://api.radio-service.example/v3/favorites/remove", nameValuePairs);
		Boolean b;
		// Result rules: a null or empty reply is false; unparsable JSON or a missing or
		// non-integer "code" is false through the JSONException catch; a negative code is false;
		// zero or any positive code is true, e.g. {"code":1} gives true.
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
		// The listener runs only if the task is not cancelled and a listener was supplied.
		if (!isCancelled()) {
			if (mListener != null) {
				mListener.onFavoritesRemoveAsync(mTag, mStationId, mMediaId, result);
			}
		}
	}

	public interface OnFavoritesRemoveAsyncListener {
		void onFavoritesRemoveAsync(Object tag, String stationId, String mediaId, boolean result);
	}

}
