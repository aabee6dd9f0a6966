/*
 * Loads the subscription types for the stored city and area through the afinal library's AsyncTask
 * and reports the outcome and the list to a listener. Unlike the tasks fed by arguments, fetch
 * reads both codes from UserPreferences using the context given at construction. It then calls
 * Downloader.getUserSubType and keeps the list on code 0. onPostExecute forwards both values
 * through deliverResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscription;

import android.content.Context;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import java.util.List;

import net.tsz.afinal.core.AsyncTask;

public class UserSubTypeTask extends AsyncTask<String, Void, Integer> {

	List<SubType> subTypes;
	/**
	 * Used only to look up UserPreferences inside fetch, so it must still be usable when the task
	 * runs.
	 */
	Context context;

	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	private UserSubTypeListener listener;

	public UserSubTypeTask(UserSubTypeListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	// Returns 0 on success, 1 if the server reports an error, 2 if the request fails.
	protected Integer fetch(String... args) {
		try {
			Downloader downloader = new Downloader();
			UserPreferences user = UserPreferences.getInstance(context);
			ZHResponse<List<SubType>> response = downloader.getUserSubType(
					user.getCityCode(), user.getAreaCode());
			if (response.getCode() == 0) {
				subTypes = response.getData();
				return 0;
			}
		} catch (Exception e) {
			return 2;
		}
		return 1;
	}

	protected void deliverResult(Integer result) {
		if (listener != null) {
			listener.onSubTypesLoaded(result, subTypes);
		}
	}

	public static interface UserSubTypeListener {
		public void onSubTypesLoaded(Integer code, List<SubType> types);
	}

}
