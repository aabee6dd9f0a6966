package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

class MoreButtonListener implements View.OnClickListener{
	final UserActivitiesActivity activity;
	
	MoreButtonListener(UserActivitiesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		if(activity.tabGroup.getCheckedRadioButtonId() == R.id.rb_favor){
			activity.loadFavorites(true);
		}else{
			activity.loadJoined(true);
		}
	}
}
