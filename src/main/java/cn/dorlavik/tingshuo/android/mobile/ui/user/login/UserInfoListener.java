/*
 * Receives the platform user profile requested after a successful authorization. It first
 * dismisses the progress dialog opened in AuthListener.onStart. For status 200 with a non-null
 * map, it builds an OauthVerify for this listener's platform and runs the login activity's
 * SaveUserTask with it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import cn.dorlavik.tingshuo.android.mobile.account.OauthVerify;
import cn.dorlavik.tingshuo.android.mobile.account.OauthVerifyFactory;

class UserInfoListener implements SocializeListeners.UMDataListener {

	final AuthListener authListener;
	private final SHARE_MEDIA media;

	UserInfoListener(AuthListener authListener, SHARE_MEDIA media) {
		this.authListener = authListener;
		this.media = media;
	}

	@Override
	public void onStart() {
		Log.d("test", "正在获得授权用户信息");
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (null != authListener.activity.progressDialog) {
			authListener.activity.progressDialog.dismiss();
		}
		// Any other status, or a null map, is only logged. No toast is shown, so the dialog simply
		// closes.
		if (status == 200 && info != null) {

			try {
				// 验证授权登录
				OauthVerify oauthVerify = OauthVerifyFactory.create(media,
						info);
				// A null result from the factory means the profile is dropped without saving
				// anything. A NameNotFoundException is only printed.
				if (oauthVerify != null) {
					authListener.activity.new SaveUserTask(oauthVerify).execute(); // 保存用户信息
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("test", "获得用户信息发生错误：" + status);
		}
	}
}
