/*
 * Closes the light-city dialog when the finger lifts off its web view; returning true on ACTION_UP
 * consumes that event, while other actions pass through.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchDismissListener implements View.OnTouchListener{
	final LightCityDialog dialog;
	DialogTouchDismissListener(LightCityDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP){
			dialog.dismiss();
			flag = true;
		}
		return flag;
	}

}
