/*
 * Opens the station screen for a tapped favorite, choosing the screen type from the favor's
 * station type.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserFavorActivity activity;
	
	ItemClickListener(UserFavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The ListView counts header rows in the position, so they are subtracted before indexing
		// the adapter's item list.
		position = position - activity.listView.getHeaderViewsCount();
		Favor favor = activity.adapter.getItems().get(position);
		
		Log.d("test", "position,type,id："+position+","+favor.getStation_type()+","+favor.getStation_id());
		// Only the types radio and station open a screen, and any other type does nothing; both
		// pass the station id as a String and 0 to the intent factory.
		if(favor.getStation_type().equals("radio")){
			Intent intent = MainTabActivity.createIntentWithIds(activity, String.valueOf(favor.getStation_id()), "radio", 0);
			activity.startActivity(intent);
		}else if(favor.getStation_type().equals("station")){
			Intent intent = MainTabActivity.createIntentWithIds(activity, String.valueOf(favor.getStation_id()), "station", 0);
			activity.startActivity(intent);
			
		}
	}

}
