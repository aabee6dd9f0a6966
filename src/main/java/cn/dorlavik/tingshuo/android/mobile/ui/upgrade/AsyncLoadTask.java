/*
 * Checks the server for a newer app version in the background and, on the main thread, offers an
 * UpgradeDialog. doInBackground fetches version info into the version field and returns a status
 * code. onPostExecute then shows the dialog only when the fetch succeeded, the server's version
 * code is higher than the installed one, and it differs from the code the user chose to ignore.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.TSVersion;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.utils.DeviceUtils;

public class AsyncLoadTask extends AsyncTask {

	private Context context;

	@Override
	protected Object doInBackground(Object... params) {
		return checkVersion();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);

	}

	public AsyncLoadTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	private Downloader downloader = new Downloader();
	private TSVersion version;

	// 0: got version info, 1: server returned an error code, 2: request failed
	protected Integer checkVersion(String... params) {
		try {
			ZHResponse<TSVersion> response = downloader.getVersionInfo();

			if (response.getCode() == 0) {
				version = response.getData();
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}

		return 1;
	}

	protected void handleResult(Integer status) {

		// For example, server 12, installed 10 and ignored 12 show nothing, while ignored 11 shows
		// the dialog. Statuses 1 and 2 are dropped silently.
		if (status == 0) {
			if (version.getVersion_code() > DeviceUtils.getVersionCode(context)) {
				if (version.getVersion_code() != AppPreferences
						.getIgnoreVersionCode(context)) {
					new UpgradeDialog(context,version).show();
				}
			}
		}

	}

}
