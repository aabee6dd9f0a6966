/*
 * On click, starts Sina authorization through the login activity. Unlike the QZone and Tencent
 * listeners, it installs no SSO handler first.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博登录事件处理程序
 */
class SinaLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	SinaLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startAuth(SHARE_MEDIA.SINA);
	}
}
