/*
 * Runs the search button in one of two modes. With autoSearch set it starts voice input and logs
 * an audio-search event; otherwise it takes the trimmed text, records it in the search history,
 * opens road-status results or runs a POI search depending on roadStatus, and logs a search-click
 * event.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationSearch;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SearchClickListener implements View.OnClickListener {
	final LocationSearchActivity activity;
    SearchClickListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		if(activity.autoSearch){
			activity.startVoiceInput();
			HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);  
			MobclickAgent.onEvent(activity, "search_audio_click",params);
		}else{
			final String locationName = activity.locationInput.getText().toString().trim();
			// The name is removed from history before it is re-added with the current time, so
			// searching it again does not leave a second copy behind.
			DBInstance.getInstance( activity ).deleteLocationHistory( locationName );
			DBLocationSearch dbSearch = new DBLocationSearch();
			dbSearch.setLocationName( locationName );
			dbSearch.setAddTime( System.currentTimeMillis() );
			DBInstance.getInstance(activity).addLocationHistory( dbSearch );
			
			// The history is written before either branch runs, so both road-status and POI
			// searches are recorded.
			if(activity.roadStatus){
				RoadStatusResultActivity.start( activity,locationName);
			}else{
				activity.searchPoi(locationName);
			}
			HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);  
			MobclickAgent.onEvent( activity , "search_click_number",params);
		}
	}

}
