/*
 * Copies the date chosen in the picker dialog into the activity's year, month and day fields, then
 * refreshes the shown date.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日时间日期监听器。
 *
 */
class SetBirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final SetBirthdayActivity activity;

	SetBirthdayDateSetListener(SetBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker arg0, int year, int month, int day) {
		activity.year = year;
		// DatePicker months are zero-based, so March arrives as 2 and is stored as 3.
		activity.month = month + 1;
		activity.day = day;
		activity.refreshDateText();
	}

}
