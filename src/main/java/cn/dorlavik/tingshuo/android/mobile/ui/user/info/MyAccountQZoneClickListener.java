/*
 * Starts QZone login when the button is tapped, after first installing a QQ Zone SSO handler on
 * the social service config.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.QZoneSsoHandler;

class MyAccountQZoneClickListener implements View.OnClickListener {

	final MyAccountActivity activity;

	MyAccountQZoneClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 添加QQ空间SSO支持
		activity.socialService.getConfig().setSsoHandler(new QZoneSsoHandler(activity));
		// The SSO handler is set before authorization starts, so this request is made with it in
		// place.
		activity.startOauth(SHARE_MEDIA.QZONE);
	}

}
