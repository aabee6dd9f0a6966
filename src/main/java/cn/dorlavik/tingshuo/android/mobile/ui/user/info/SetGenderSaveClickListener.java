/*
 * Reads the gender choice and the visibility switch, starts SaveGenderTask with them, and disables
 * the more button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * "保存"按钮监听器。
 * 
 */
class SetGenderSaveClickListener implements View.OnClickListener {

	final SetGenderActivity activity;

	SetGenderSaveClickListener(SetGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Gives "1" only when man_rb is checked; any other state, including no selection at all
		// (id -1), gives "2".
		String gender = activity.genderGroup.getCheckedRadioButtonId() == R.id.man_rb ? "1" : "2";
		int genderShow = activity.genderSwitch.isChecked() ? 1 : 0;
		activity.new SaveGenderTask(gender, genderShow).execute(new String[0]);
		activity.moreButton.setEnabled(false);
	}

}
