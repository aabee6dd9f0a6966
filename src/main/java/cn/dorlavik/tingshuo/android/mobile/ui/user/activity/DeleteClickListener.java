package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;

class DeleteClickListener implements View.OnClickListener{
	final FavorActivityAdapter adapter;
	private final Activities activity;
	
	DeleteClickListener(FavorActivityAdapter adapter,Activities activity){
		this.adapter = adapter;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		adapter.new CancelFavorTask(activity).execute();
	}
}
