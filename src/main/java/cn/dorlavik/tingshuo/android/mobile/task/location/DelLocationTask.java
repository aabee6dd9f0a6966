/*
 * Asks the server to delete the location named by the first argument and reports the outcome to a
 * listener. fetch maps the JSON "code" field to a result, and onPostExecute forwards it through
 * deliverResult on the UI thread.
 */
package cn.dorlavik.tingshuo.android.mobile.task.location;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

public class DelLocationTask extends AsyncTask<String, Void, Integer> {

	private DelLocationListener listener;
	String result;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public DelLocationTask(DelLocationListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, -11 or -12 as reported by the server,
	// 1 for any other server code, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			// args[0] is read inside the try, so an empty argument array yields 2 rather than an
			// exception.
			result = downloader.delLocation(args[0]);
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if (code == 0) {
				return 0;
			} else if (code == -11) {
				return -11;
			} else if (code == -12) {
				return -12;
			}
			return 1;
		} catch (Exception e) {
			return 2;
		}
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onDelLocationResult(result);
		}
	}

	public static interface DelLocationListener {
		public void onDelLocationResult(Integer resultValue);
	}

}
