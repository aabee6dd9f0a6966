/*
 * Back-button handler for the saved-places screen; a click finishes that activity and returns to
 * the screen below it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

class CollectBackListener implements View.OnClickListener {  
  
    final LocationCollectActivity activity;  
      
    CollectBackListener(LocationCollectActivity activity) {  
        this.activity = activity;  
    }  
      
    @Override  
    public void onClick(View view) {  
        activity.finish();  
    }  
  
}
