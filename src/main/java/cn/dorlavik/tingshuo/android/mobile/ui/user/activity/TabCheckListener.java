package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.widget.RadioGroup;

import cn.dorlavik.tingshuo.android.mobile.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener{
	final UserActivitiesActivity activity;
	
	TabCheckListener(UserActivitiesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group,int checkedId){
		if(checkedId == R.id.rb_favor){
			activity.flipper.setDisplayedChild(0);
			activity.updateFavorButton();
		}else{
			activity.flipper.setDisplayedChild(1);
			activity.updateJoinButton();
		}
	}
}
