/*
 * Builds a GET request for the comments of one topic and runs it in the background. The request
 * carries user_id and topic_id and, when paging, a time cursor and an id cursor. On the UI thread,
 * a non-empty list result updates the shared paging cursors in AppConfig before it is passed to
 * the listener; a null or empty result reaches no one.
 */
package cn.dorlavik.tingshuo.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.List;

/**
 * @description 获取电台话题评论详细信息
 */
public class TopicContentAsync extends
		AsyncTask<Void, Void, List<JsonStatusInfo>> {
	private final static String TAG = "StationBbsTopicCommentAsync";

	public interface OnStationTopicCommentDataListener {
		void onStationTopicCommentDataComplete(List<JsonStatusInfo> result);
	}

	private OnStationTopicCommentDataListener mListener;
	private String _userId;
	private String _topic_id;
	private String _longitude;
	private String _latitude;
	private String _radius;
	private String _timeCursor;
	private String _idCursor;

	public TopicContentAsync(String userId, String topic_id,
			String longitude, String latitude, String radius,
			String timeCursor,String idCursor,
			OnStationTopicCommentDataListener listener) {
		this._userId = userId;
		this._topic_id = topic_id;
		this._longitude = longitude;
		this._latitude = latitude;
		this._radius = radius;
		this._timeCursor = timeCursor;
		this._idCursor = idCursor;
		this.mListener = listener;
	}

	@Override
	protected List<JsonStatusInfo> doInBackground(Void... params) {
		QHttpClient client = new QHttpClient();
		StringBuffer url = new StringBuffer();
		url.append("http://api.radio-service.example/v3/topic/comment");// 话题评论接口
		url.append("?user_id=").append(_userId);
		url.append("&topic_id=").append(_topic_id);
		// The two cursors are sent only together, and only when the time cursor is non-empty.
		if (!TextUtils.isEmpty(_timeCursor)) {
			// Only spaces are escaped, and the field itself is rewritten; a cursor of x y is sent
			// as x%20y.
			_timeCursor = _timeCursor.replaceAll(" ", "%20");
			url.append("&time_cursor=").append(_timeCursor);
			url.append("&id_cursor=").append(_idCursor);
		}
		try {
			client.httpGet(url.toString());
			LogUtil.e("电台话题--内容", url.toString() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<JsonStatusInfo> result) {
		if (!this.isCancelled() && result != null && !result.isEmpty()) {
			if (null != mListener) {
				if (result.size() != 0) {
					// The last item's id becomes new_id_cursor and the first item's id becomes
					// old_id_cursor; for a three-item list these are index 2 and index 0. Both are
					// set only when a listener is present.
					JsonStatusInfo itemnew = result.get(result
							.size() - 1);
					AppConfig.new_id_cursor=itemnew.id;
					JsonStatusInfo itemold = result.get(0);
					AppConfig.old_id_cursor=itemold.id;
				}
				mListener.onStationTopicCommentDataComplete(result);
			}
		}
	}
}
