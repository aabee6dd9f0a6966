/*
 * Retry handler for the loading state view; it reloads the favorites list from the first page.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final UserFavorActivity activity;
	
	RefreshClickListener(UserFavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFavors(true);
	}

}
