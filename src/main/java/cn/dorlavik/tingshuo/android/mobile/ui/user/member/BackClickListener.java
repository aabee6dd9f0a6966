/*
 * Click handler that finishes the given MemberWebActivity, so a tap on its back button closes the
 * page.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MemberWebActivity webActivity;

	BackClickListener(MemberWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onClick(View v) {
		webActivity.finish();
	}
}
