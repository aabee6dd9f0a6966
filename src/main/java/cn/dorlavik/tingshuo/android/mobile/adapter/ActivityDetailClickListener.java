/*
 * Opens the detail screen for one row's activity, passing the station id and the activity id as
 * strings and null as the last argument.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;

/**
 * 
 * 进入详情界面
 */
class ActivityDetailClickListener implements View.OnClickListener{
	final ActivityAdapter adapter;
	private final TsActivity activity;

	ActivityDetailClickListener(ActivityAdapter adapter, TsActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 根据station_id判断当前活动属于的房间号
		Intent intent = TsActDetailActivity.createIntent(adapter.context2, String.valueOf(activity.getStation_id()), String.valueOf(activity.getId()), null);
		// Uses the context the adapter was built with, so that context has to be able to start a
		// new screen.
		adapter.context2.startActivity(intent);
	}

}
