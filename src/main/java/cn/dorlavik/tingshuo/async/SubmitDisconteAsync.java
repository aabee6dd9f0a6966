/*
 * Reports a traffic condition in one or two requests. For content type media it first uploads the
 * recording and sends the returned file id as media_url together with the duration; otherwise it
 * sends the text description. It then posts the position, the traffic type and the user id from
 * AppConfig to the report endpoint. onPostExecute gives the listener the Boolean outcome and
 * result_code, which holds the server's code when the report was refused.
 */
package cn.dorlavik.tingshuo.async;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.db.TrafficChatDao;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.http.QParameter;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提交路况信息
 * 
 * 
 */
public class SubmitDisconteAsync extends AsyncTask<Void, Void, Boolean> {

	private OnSubmitDisconteListener mListener;
	private TrafficChatDao mTrafficChatDao;
	private String _longitude; // 设置经度
	private String _latitude; // 设置纬度
	private String _description; // 路况描述
	private String _trafficType;// 拥堵状况
	private String _mediaDuration; // 路况的时长
	private String _contentType; // 内容类型：1.media- 音频，2.text - 文字描述
	private String _filePath;// 路况语音的本地路径

	/**
	 * Stays 0 unless the report endpoint returns a negative code; upload failures and exceptions
	 * also leave it at 0, so 0 alone does not mean success.
	 */
	int result_code = 0;
	String fileId;

	public interface OnSubmitDisconteListener {
		void onSubmitDisconteComplete(boolean result, int resutlCode);
	}

	public SubmitDisconteAsync(String filePath, String longitude,
			String latitude, String description, String mediaDuration,
			String contentType, String trafficType,
			OnSubmitDisconteListener listener) {
		this._filePath = filePath;
		this._longitude = longitude;
		this._latitude = latitude;
		this._description = description;
		this._mediaDuration = mediaDuration;
		this._contentType = contentType;
		this._trafficType = trafficType;
		this.mListener = listener;
		mTrafficChatDao = TrafficChatDao.getInstance();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		List<QParameter> files = new ArrayList<QParameter>();
		files.add(new QParameter("uploadFile", _filePath));
		QHttpClient client = new QHttpClient();
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("content_type", _contentType));
			// Only the exact string media takes the upload path; any other value, text included,
			// sends a description instead. A null content type throws here, and the task returns
			// false.
			if (_contentType.equals("media")) {

				String msgwb = client
						.httpPostWithFile(
								"http://api.radio-service.example/v3/file/upload",
								"", files);
				JSONObject json = new JSONObject(msgwb);
				int code = json.getInt("code");
				// Unlike the final report, the upload accepts only code 0; a positive code stops
				// the task before anything is reported.
				if (code != 0) {
					return false;
				} else {
					fileId = json.getString("file_id");
					LogUtil.d("file_id文件ID", fileId + "");
				}
				nameValuePairs.add(new BasicNameValuePair("media_url", fileId));
				nameValuePairs.add(new BasicNameValuePair("media_duration",
						_mediaDuration));
			} else {
				nameValuePairs.add(new BasicNameValuePair("description",
						_description));
			}
			nameValuePairs
					.add(new BasicNameValuePair("user_id", AppConfig.user_id));
			nameValuePairs
					.add(new BasicNameValuePair("longitude", _longitude));
			nameValuePairs.add(new BasicNameValuePair("latitude", _latitude));
			nameValuePairs.add(new BasicNameValuePair("traffic_type",
					_trafficType));

			String str = client.httpPost(
					"http://api.radio-service.example/v3/traffic/report", nameValuePairs);

			JSONObject strjson = new JSONObject(str);
			int code1 = strjson.getInt("code");
			// Example: a reply with code -2 stores -2 in result_code and yields false, while code
			// 0 or 3 yields true.
			if (code1 >= 0) {
				return true;
			} else {
				result_code = strjson.getInt("code");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) {
			mListener.onSubmitDisconteComplete(result, result_code);
		}
	}
}
