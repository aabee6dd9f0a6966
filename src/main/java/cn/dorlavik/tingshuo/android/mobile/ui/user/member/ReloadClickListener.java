/*
 * Click handler for the error layout's reload button; it reruns the web activity's load, clearing
 * the earlier failure flag.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final MemberWebActivity webActivity;

	ReloadClickListener(MemberWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onClick(View view) {
		webActivity.onUserInfoSaved();
	}

}
