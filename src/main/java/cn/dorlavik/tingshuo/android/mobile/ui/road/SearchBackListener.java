/*
 * Closes the location search screen by finishing its activity when the back control is clicked.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
	final LocationSearchActivity activity;
    
    SearchBackListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
