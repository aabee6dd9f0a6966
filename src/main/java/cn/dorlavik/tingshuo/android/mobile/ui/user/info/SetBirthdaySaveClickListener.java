/*
 * Builds a birthday string and a 0 or 1 visibility flag from the screen, starts SaveBirthdayTask
 * with them, and disables the more button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

/**
 * "保存"按钮监听器。
 * 
 */
class SetBirthdaySaveClickListener implements View.OnClickListener {

	final SetBirthdayActivity activity;

	SetBirthdaySaveClickListener(SetBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int birthdayShow = activity.birthdayShowSwitch.isChecked() ? 1 : 0;
		// The parts are joined with hyphens; month and day go through formatTwoDigits and the year
		// is used as it stands.
		String birthday = activity.year + "-" + activity.formatTwoDigits(activity.month) + "-" + activity.formatTwoDigits(activity.day);
		activity.new SaveBirthdayTask(birthday, birthdayShow).execute(new String[0]);
		// Disabled after the task starts, so further taps cannot start another save while it stays
		// off.
		activity.moreButton.setEnabled(false);
	}

}
