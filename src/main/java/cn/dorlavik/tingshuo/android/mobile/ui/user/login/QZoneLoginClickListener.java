/*
 * On click, installs a QZone SSO handler on the activity's social service config and then starts
 * QZONE authorization. The handler is set first so it is in place when authorization begins.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.QZoneSsoHandler;

/**
 * QQ空间登录事件处理程序
 */
class QZoneLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	QZoneLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialService.getConfig().setSsoHandler(
				new QZoneSsoHandler(activity));
		activity.startAuth(SHARE_MEDIA.QZONE);
	}
}
