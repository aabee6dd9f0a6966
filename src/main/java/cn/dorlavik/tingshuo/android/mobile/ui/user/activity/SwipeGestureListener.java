package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;

class SwipeGestureListener implements GestureDetector.OnGestureListener{
	final UserActivitiesActivity activity;
	
	SwipeGestureListener(UserActivitiesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent arg0){
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
		if((e1.getX() - e2.getX()) > 150.0F && Math.abs(velocityX) > 0.0F){
			int position = activity.favorList.pointToPosition((int)e1.getX(),(int)e1.getY());
			if(position != -1){
				Log.d("test","UserActivitiesActivity position:" + position);
				List<Activities> activities = activity.favorAdapter.getItems();
				activities.get(position).setShowDelete(true);
				activity.favorAdapter.notifyDataSetChanged();
			}
		}else if((e2.getX() - e1.getX()) > 150.0F && Math.abs(velocityX) > 0.0F){
			int position = activity.favorList.pointToPosition((int)e1.getX(),(int)e1.getY());
			if(position != -1){
				Log.d("test","UserActivitiesActivity position:" + position);
				List<Activities> activities = activity.favorAdapter.getItems();
				activities.get(position).setShowDelete(false);
				activity.favorAdapter.notifyDataSetChanged();
			}
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent arg0){
		
	}
	
	@Override
	public boolean onScroll(MotionEvent arg0,MotionEvent arg1,float arg2,float arg3){
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent arg0){
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent arg0){
		return false;
	}
}
