/*
 * Validates the typed phone number; if it passes, starts the activity's SMS task, otherwise shows
 * the activity's phone error view.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.text.TextUtils;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;

/**
 * 发送验证码到手机
 * 
 *
 */
class SendCodeClickListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	SendCodeClickListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		// Trimmed input that is empty or fails the phone pattern stops the code from being sent.
		if (TextUtils.isEmpty(phone) || !InputValidator.matchesPhone(phone)) {
			activity.errorPhoneView.setVisibility(View.VISIBLE);
		} else {
			activity.errorPhoneView.setVisibility(View.GONE);
			// 发送验证码
			activity.new SendSmsTask().execute(phone);
		}
	}


}
