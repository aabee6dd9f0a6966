/*
 * Sends a user's new location to the server off the UI thread and reports a numeric outcome to a
 * listener. doInBackground hands its arguments to fetch, which reads the integer "code" field of
 * the JSON reply, and onPostExecute passes the outcome on through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.location;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

public class AddLocationTask extends AsyncTask<String, Void, Integer> {

	private AddLocationListener listener;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public AddLocationTask(AddLocationListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		// Needs at least five arguments in this order. These reads sit outside the try, so a
		// shorter array throws instead of returning 2.
		String user = args[0];
		String name = args[1];
		String street = args[2];
		String lon = args[3];
		String lat = args[4];
		try {
			Downloader downloader = new Downloader();
			String result = downloader.addLocation(user, name, street, lon, lat);
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if (code == 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			return 2;
		}
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onAddLocationResult(result);
		}
	}

	public static interface AddLocationListener {
		public void onAddLocationResult(Integer resultValue);
	}

}
