package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.widget.RadioGroup;

/**
 * Shows the flipper child of the checked tab (its position in the group).
 */
class DownloadTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final UserDownloadActivity activity;

	DownloadTabCheckListener(UserDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.flipper.setDisplayedChild(group.indexOfChild(group.findViewById(checkedId)));
	}
}
