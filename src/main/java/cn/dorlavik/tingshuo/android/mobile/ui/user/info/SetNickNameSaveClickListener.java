/*
 * Trims the typed nickname, checks it with InputValidator.validateUsername, and only when it
 * passes starts SaveNickNameTask.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;

/**
 * "保存"按钮监听器。
 * 
 */
class SetNickNameSaveClickListener implements View.OnClickListener {

	final SetNickNameActivity activity;

	SetNickNameSaveClickListener(SetNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String nickname = activity.nickNameInput.getText().toString().trim();
		if (InputValidator.validateUsername(activity, nickname)) {
			activity.new SaveNickNameTask(nickname).execute(new String[0]);
			// Disabled only after validation passes, so a rejected name leaves the button usable
			// for another try.
			activity.moreButton.setEnabled(false);
		}
	}

}
