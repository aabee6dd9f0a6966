package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.widget.RadioGroup;

/**
 * The first button of the group is the cached tab, the second the caching tab. Edit mode belongs
 * to one tab, so it is left before the tab changes.
 */
class CacheTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final UserCacheActivity activity;

	CacheTabCheckListener(UserCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.editing) {
			activity.toggleEditMode();
		}
		activity.currentTab = group.indexOfChild(group.findViewById(checkedId));
		activity.updateEmptyState();
	}
}
