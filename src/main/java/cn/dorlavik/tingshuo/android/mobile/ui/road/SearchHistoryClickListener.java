/*
 * Re-runs a past search from the history list: the clicked entry's name goes to the road-status
 * result screen or to the activity's POI search, chosen by roadStatus as with the search button;
 * the history itself is not changed here.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;
import android.widget.AdapterView;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
	final LocationSearchActivity activity;
	
    SearchHistoryClickListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		final String locationName = activity.historyAdapter.getItem(position).getLocationName();
		if(activity.roadStatus){
			RoadStatusResultActivity.start( activity,locationName);
		}else{
			activity.searchPoi(locationName);
		}
		
	}
}
