/*
 * Starts OAuth for Sina on the account activity. Unlike the QZone and Tencent handlers, it
 * installs no SSO handler first.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class MyAccountSinaClickListener implements View.OnClickListener {

	final MyAccountActivity activity;

	MyAccountSinaClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startOauth(SHARE_MEDIA.SINA);
	}

}
