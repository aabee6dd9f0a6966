/*
 * Closes the road status result screen when the view this listener is attached to is clicked.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RoadStatusResultActivity activity;

	BackClickListener(RoadStatusResultActivity em) {
		this.activity = em;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
