/*
 * Back-button handler for the search result screen; a click finishes that activity and returns to
 * the screen below it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

class SearchResultBackListener implements View.OnClickListener {  
  
    final LocationSearchResultActivity activity;  
      
    SearchResultBackListener(LocationSearchResultActivity activity) {  
        this.activity = activity;  
    }  
      
    @Override  
    public void onClick(View view) {  
        activity.finish();  
    }  
      
}
