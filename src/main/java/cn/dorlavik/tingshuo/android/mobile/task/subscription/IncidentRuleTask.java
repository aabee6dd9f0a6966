/*
 * Loads the incident rule from the server off the UI thread and passes it to a listener together
 * with a 0, 1 or 2 outcome. fetch uses no arguments and stores the data on code 0. onPostExecute
 * then hands both values to deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.IncidentRuleInfo;

public class IncidentRuleTask extends AsyncTask<String, Void, Integer>{
	
	private IncidentRuleListener listener;
	/**
	 * Assigned only when fetch saw code 0, otherwise it stays null.
	 */
	IncidentRuleInfo rule;
	
	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	public IncidentRuleTask(IncidentRuleListener listener) {
		this.listener = listener;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			// A null response throws NullPointerException at getCode, which the catch turns into
			// 2.
			ZHResponse<IncidentRuleInfo> response = downloader.getIncidentRule();
			if(response.getCode() == 0){
				rule = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onRuleLoaded(result, rule);
		}
	}

	public static interface IncidentRuleListener {
		public void onRuleLoaded(Integer code, IncidentRuleInfo rule);
	}

}
