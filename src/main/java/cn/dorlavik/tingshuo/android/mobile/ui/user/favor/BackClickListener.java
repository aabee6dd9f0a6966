/*
 * Closes the favorites screen when the back button is tapped by finishing the owning activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final UserFavorActivity activity;
	
	BackClickListener(UserFavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
