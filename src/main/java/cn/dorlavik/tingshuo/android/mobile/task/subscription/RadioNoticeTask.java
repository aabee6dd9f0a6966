/*
 * Requests the radio notice for a city and area through the afinal library's AsyncTask and reports
 * the outcome and the notice to a listener. fetch passes the two codes to
 * Downloader.getRadioNotice and keeps the data on code 0. onPostExecute forwards both values
 * through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.NoticeData;

import net.tsz.afinal.core.AsyncTask;

public class RadioNoticeTask extends AsyncTask<String, Void, Integer> {

	private RadioNoticeListener listener;
	
	NoticeData notice;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public RadioNoticeTask(RadioNoticeListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		// Expects the city code, then the area code. These reads are outside the try, so fewer
		// than two arguments throw instead of returning 2.
		String cityCode = args[0];
		String areaCode = args[1];
		try {
			Downloader downloader = new Downloader();
			ZHResponse<NoticeData> response = downloader.getRadioNotice(cityCode, areaCode);
			if (response.getCode() == 0) {
				notice = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onNoticeLoaded(result, notice);
		}
	}

	public static interface RadioNoticeListener {
		public void onNoticeLoaded(Integer result, NoticeData notice);
	}

}
