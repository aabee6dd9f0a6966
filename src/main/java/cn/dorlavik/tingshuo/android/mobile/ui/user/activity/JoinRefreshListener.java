package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.view.View;

class JoinRefreshListener implements View.OnClickListener{
	final UserActivitiesActivity activity;
	
	JoinRefreshListener(UserActivitiesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.loadJoined(false);
	}
}
