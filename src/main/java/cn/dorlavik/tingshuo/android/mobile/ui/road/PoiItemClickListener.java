/*
 * Tapping a suggestion in the search tips list starts a full result search for that item's title
 * and forwards the activity's setHome and setSchool flags to the result screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSearchActivity activity;
	
    PoiItemClickListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		 PoiItem poiItem = activity.tipAdapter.getItem( position );
		 
		 LocationSearchResultActivity.startSearch( activity, poiItem.getTitle(), activity.setHome,activity.setSchool);
	} 
	
	

}
