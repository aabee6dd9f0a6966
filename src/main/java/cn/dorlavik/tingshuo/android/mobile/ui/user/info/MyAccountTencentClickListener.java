/*
 * Starts Tencent Weibo login when the button is tapped, after first installing a Tencent Weibo SSO
 * handler on the social service config.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.TencentWBSsoHandler;

class MyAccountTencentClickListener implements View.OnClickListener {

	final MyAccountActivity activity;

	MyAccountTencentClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before startOauth, in the same order as the QZone handler.
		activity.socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		activity.startOauth(SHARE_MEDIA.TENCENT);
	}

}
