/*
 * Handles a tap on the home entry: with a home already set it routes to the stored place through
 * saveRoute; otherwise it opens location search in set-home mode and closes this screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;

class HomeCollectClickListener implements View.OnClickListener {
	final LocationCollectActivity activity;
	private final DBLocationCollect collect;
    HomeCollectClickListener(LocationCollectActivity activity,DBLocationCollect collect) {
        this.activity = activity;
        this.collect = collect;
    }
    
   // 设置 常去地点
 	@Override
	public void onClick(View v) {
 		if(activity.hasHome){
 			activity.saveRoute(collect);
 		}else{
 			LocationSearchActivity.startSetHome(activity);
 			activity.finish();
 		}
	}

}
