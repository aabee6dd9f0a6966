package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.view.View;

class BackButtonListener implements View.OnClickListener{
	final UserActivitiesActivity activity;
	
	BackButtonListener(UserActivitiesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.finish();
	}
}
