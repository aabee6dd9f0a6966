/*
 * Asks the service to remove a named point of interest at given coordinates, posting in the
 * background. The Boolean result returns on the UI thread to the listener's PoiRemoveAsync method,
 * with the tag, name, longitude and latitude echoed back so that the reply can be matched to its
 * point.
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

public class PoiRemoveAsync extends AsyncTask<Void, Void, Boolean> {

	private String mUserId;
	private String mName;
	private Object mTag;
	private String mLongitude;
	private String mLatitude;
	private OnPoiRemoveAsyncListener mListener;

	public PoiRemoveAsync(String userId, String name, String longitude, String latitude, Object tag, OnPoiRemoveAsyncListener listener) {
		this.mUserId = userId;
		this.mName = name;
		this.mLongitude = longitude;
		this.mLatitude = latitude;

		this.mTag = tag;
		this.mListener = listener;
	}

	/**
	 * This constructor leaves mTag null, so the listener sees a null tag.
	 */
	public PoiRemoveAsync(String userId, String name, String longitude, String latitude, OnPoiRemoveAsyncListener listener) {
		this.mUserId = userId;
		this.mName = name;
		this.mLongitude = longitude;
		this.mLatitude = latitude;

		this.mListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		QHttpClient client = new QHttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", mUserId));
		nameValuePairs.add(new BasicNameValuePair("name", mName));
		nameValuePairs.add(new BasicNameValuePair("longitude", mLongitude));
		nameValuePairs.add(new BasicNameValuePair("latitude", mLatitude));
		String str = client.httpPost("http://api.radio-service.example/v3/poi/remove", nameValuePairs);
		Boolean b;
		// Result: a null or empty reply is false. A reply that fails to parse, or lacks an integer
		// "code", is false. A code below zero is false, and any other code is true: {"code":3}
		// gives true and {"code":-5} gives false.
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
		// The listener is skipped for a cancelled task or when none was supplied.
		if (!isCancelled()) {
			if (mListener != null) {
				mListener.PoiRemoveAsync(mTag, mName, mLongitude, mLatitude, result);
			}
		}
	}

	public interface OnPoiRemoveAsyncListener {
		void PoiRemoveAsync(Object tag, String name, String longitude, String latitude, boolean result);
	}

}
