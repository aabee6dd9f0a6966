/*
 * On click, installs a Tencent Weibo SSO handler on the activity's social service config and then
 * starts TENCENT authorization. The handler is set first so it is in place when authorization
 * begins.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.TencentWBSsoHandler;

/**
 * 腾讯微博登录事件处理程序
 */
class TencentLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	TencentLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialService.getConfig().setSsoHandler(
				new TencentWBSsoHandler());
		activity.startAuth(SHARE_MEDIA.TENCENT);
	}
}
