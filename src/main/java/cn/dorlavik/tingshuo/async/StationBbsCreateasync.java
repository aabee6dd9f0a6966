/*
 * Uploads one local file as the uploadFile part and reports the server's file id. doInBackground
 * returns file_id when the reply's code is zero or above and an empty string otherwise, and
 * onPostExecute passes that string to the listener.
 */
package cn.dorlavik.tingshuo.async;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.http.QParameter;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传文件并返回文件ID
 * 
 */
public class StationBbsCreateasync extends AsyncTask<Void, Void, String> {

	private OnSubmitDisconteListener mListener;
	JsonStatusInfo info = new JsonStatusInfo();
	private String _filePath;
	String fileId;

	public interface OnSubmitDisconteListener {
		void onSubmitDisconteComplete(String Id);
	}

	public StationBbsCreateasync(String filepath,
			OnSubmitDisconteListener listener) {
		this.mListener = listener;
		this._filePath = filepath;
	}

	@Override
	protected String doInBackground(Void... params) {
		List<QParameter> files = new ArrayList<QParameter>();
		files.add(new QParameter("uploadFile", _filePath));
		QHttpClient client = new QHttpClient();
		try {
			String msgwb = client
					.httpPostWithFile(
							"http://api.radio-service.example/v3/file/upload",
							"", files);
			JSONObject json = new JSONObject(msgwb);
			int code = json.getInt("code");
			if (code >= 0) {
				fileId = json.getString("file_id");
				return fileId;
			}
			LogUtil.d("file_id文件ID", fileId + "");
		} catch (Exception e) {
			// Network failures and replies that are not JSON end here and fall through to the
			// empty-string result, so the listener must treat an empty id as a failed upload.
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		if (mListener != null) {
			mListener.onSubmitDisconteComplete(result);
		}
	}
}
