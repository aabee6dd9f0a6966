/*
 * Finishes the positioning-failure activity on click, so the user drops back to the screen that
 * opened it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

/**
 * 返回按钮点击
 */
class PositionFailureBackListener implements View.OnClickListener {  
  
    final PositionFailueActivity activity;  
      
    PositionFailureBackListener(PositionFailueActivity activity) {  
        this.activity = activity;  
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}  
  
}
