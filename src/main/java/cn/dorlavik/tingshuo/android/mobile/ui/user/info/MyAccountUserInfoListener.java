/*
 * Receives the platform profile that is requested after a successful authorization. It first
 * closes the progress dialog opened in MyAccountAuthListener.onStart. Then, on status 200 with a
 * profile, it builds an OauthVerify from the platform and profile and runs the activity's
 * ThirdPartyBindTask with it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import cn.dorlavik.tingshuo.android.mobile.account.OauthVerify;
import cn.dorlavik.tingshuo.android.mobile.account.OauthVerifyFactory;

class MyAccountUserInfoListener implements SocializeListeners.UMDataListener {

	final MyAccountAuthListener authListener;

	private final SHARE_MEDIA media;

	MyAccountUserInfoListener(MyAccountAuthListener authListener, SHARE_MEDIA media) {
		this.authListener = authListener;
		this.media = media;
	}

	@Override
	public void onStart() {
		Log.d("test", "正在获得授权用户信息");
	}

	@Override
	public void onComplete(int i, Map<String, Object> profile) {
		// 取消对话框
		if (authListener.activity.progressDialog != null) {
			authListener.activity.progressDialog.dismiss();
		}

		// Any other status, or a null profile, is only logged and no toast is shown.
		if (i == 200 && profile != null) {
			try {
				OauthVerify oauthVerify = OauthVerifyFactory.create(media, profile);
				// A null result from the factory skips binding without any message.
				if (oauthVerify != null) {
					authListener.activity.new ThirdPartyBindTask(oauthVerify).execute(new String[0]);
				}

			} catch (PackageManager.NameNotFoundException e) {
				// A NameNotFoundException from the factory is only printed, and the user sees
				// nothing.
				e.printStackTrace();
			}
		} else {
			Log.e("test", "获得用户信息发生错误："+i);
		}
	}
}
