/*
 * Switches the program schedule between today and tomorrow when a day tab is checked, recording
 * the choice on the activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.widget.RadioGroup;

import cn.dorlavik.tingshuo.android.mobile.R;

class DayCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final RadioProgramActivity activity;

	DayCheckedChangeListener(RadioProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_today) {
			activity.checkedDayId = R.id.rb_today;
			activity.showDayPrograms(true);
		} else {
			activity.checkedDayId = R.id.rb_tomorrow;
			activity.showDayPrograms(false);
		}
	}

}
