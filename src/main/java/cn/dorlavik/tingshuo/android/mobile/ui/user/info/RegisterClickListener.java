/*
 * Click listener on the account screen that opens the registration activity with an explicit
 * intent, using the held activity as context.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.login.RegistActivity;

class RegisterClickListener implements View.OnClickListener {

	final MyAccountActivity activity;

	RegisterClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivity(intent);
	}

}
