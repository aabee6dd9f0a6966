/*
 * Opens a date picker that starts on the activity's current date and reports the chosen date to
 * the activity's dateSetListener.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * "选择生日"按钮监听器。
 * 
 */
class SetBirthdayPickClickListener implements View.OnClickListener {

	final SetBirthdayActivity activity;

	SetBirthdayPickClickListener(SetBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The stored month is one-based, so one is subtracted for the picker; a stored 3 opens on
		// March.
		new DatePickerDialog(activity, activity.dateSetListener, activity.year, activity.month - 1, activity.day).show();
	}

}
