/*
 * Refreshes the traffic animation settings at most once per calendar day on an AsyncTask
 * background thread. refreshTrafficAnimate compares today's date key with the one saved in
 * PreferenceHelper. On a new day it records the date, downloads settings for the user's province
 * and city, and stores the start and end times with the show flag off. The result code and any
 * downloaded TrafficAnimate reach the ResultListener through onPostExecute.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficAnimate;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import java.util.Calendar;

public class TrafficAnimateUpdater extends AsyncTask {    //每天最多更新一次路况动画配置

	private ResultListener listener;
	TrafficAnimate animate;
    Context context;
	public TrafficAnimateUpdater(Context context,ResultListener listener) {
		super();
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Returns 0 when today was already handled or the download succeeded, 1 when the server code
	 * is not 0, and 2 on any exception.
	 */
	protected Integer refreshTrafficAnimate(String... params) {
		try {
			PreferenceHelper pPreferenceHelper = new PreferenceHelper(context);
	        Calendar calendar = Calendar.getInstance();  
	        int year = calendar.get(Calendar.YEAR); 
	        // Calendar.MONTH counts from 0, so January puts month 0 in the key; the key is only
	        // compared with keys built the same way.
	        int month=calendar.get(Calendar.MONTH);  
	        int day=calendar.get(Calendar.DATE);   //获取日
	    	String today = year+"-"+month+"-"+day;
	    	String dateStr = pPreferenceHelper.getString("traffic_anima_last_update_day", ""); //取出上次更新的时间			
			
			if (!TextUtils.isEmpty(dateStr) && dateStr.equals(today)){
				return 0; //已经是同一天，不更新
			}else {
				// The date is saved before downloading, so a failed download is not retried until
				// the next day.
				pPreferenceHelper.putString("traffic_anima_last_update_day", today); //存储最新更新的日期
				String user_id = UserManager.getInstance().getUserId();
				String province_id = UserPreferences.getInstance(context).getAreaCode();
				String city_id = UserPreferences.getInstance(context).getCityCode();
				ZHResponse<TrafficAnimate> response = new Downloader().getTrafficAnimate(user_id,city_id,province_id);
				if (response.getCode() == 0) {
					this.animate = response.getData();
					pPreferenceHelper.putString("traffic_anima_start_time", this.animate.getStart_time()); //存储
					pPreferenceHelper.putString("traffic_anima_end_time", this.animate.getEnd_time());      //存储
					pPreferenceHelper.putBoolean("traffic_anima_is_show", false); //目前为不显示				
					return 0;
				}
			}
			return 1;
			
		} catch (Exception e) {
			return 2;
		}
	}
	

	@Override
	protected Object doInBackground(Object... params) {
		return refreshTrafficAnimate();
	}

	@Override
	protected void onPostExecute(Object result) {
		dispatchResult((Integer) result);
	}

	protected void dispatchResult(Integer result) {
		if (listener != null) {
			listener.onResult(result, this.animate);
		}
	}

	public interface ResultListener {
		void onResult(Integer result,TrafficAnimate animate);
	}

}
