package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.view.View;

class FavorRefreshListener implements View.OnClickListener{
	final UserActivitiesActivity activity;
	
	FavorRefreshListener(UserActivitiesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		activity.loadFavorites(false);
	}
}
