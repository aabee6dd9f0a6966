/*
 * Clears the stored home place: when the database holds one, its row is deleted, the activity's
 * hasHome flag is reset, the home label returns to its prompt text and lastButton is hidden.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;

class HomeCollectClearListener implements View.OnClickListener {
	final LocationCollectActivity activity;
	
    HomeCollectClearListener(LocationCollectActivity activity) {
        this.activity = activity;
    }
    
    // 清除 常去地点
	@Override
	public void onClick(View v) {
		DBLocationCollect dbCollect = DBInstance.getInstance(activity).getHomeCollect();
		// With no home entry stored the click changes nothing.
		if (dbCollect != null) {
			DBInstance.getInstance(activity).removeCollect(dbCollect.getId());
			
			activity.hasHome = false;
			activity.homeText.setText("点击设置");
			if(activity.lastButton!=null){
				activity.lastButton.setVisibility( View.GONE );
			}
		}
	}

}
