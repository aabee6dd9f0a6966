/*
 * Handles a tap on one row's collect area by passing that row's TsActivity to the adapter's
 * listener, and does nothing while no listener is set.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

/**
 * 
 * 收藏状态点击问题
 */
class ActivityCollectClickListener  implements View.OnClickListener{
	final ActivityAdapter adapter;
	private final TsActivity activity;
	
	ActivityCollectClickListener(ActivityAdapter adapter, TsActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(null != adapter.listener){
			adapter.listener.onActivityClick(activity);
		}
		
	}

}
