/*
 * Handles the social SDK's authorization callbacks for one platform on behalf of the login screen.
 * When authorization starts, it opens a progress dialog and stores it in the activity's shared
 * progressDialog field. On cancel, on error, or on a result with no uid, it dismisses that dialog
 * and shows a toast. On success it asks the activity's social service for the platform's user
 * profile, and the UserInfoListener it hands over dismisses the same dialog later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

/**
 * 授权回调接口。授权成功后，获取用户信息
 */
class AuthListener implements SocializeListeners.UMAuthListener {

	final LoginActivity activity;
	private final SHARE_MEDIA media;

	AuthListener(LoginActivity activity, SHARE_MEDIA media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void onStart(SHARE_MEDIA share_media) {
		// The dialog is kept on the activity so that UserInfoListener can dismiss it too; after a
		// successful authorization it stays open until the profile arrives.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("正在进行授权...");
		activity.progressDialog.show();
		Log.d("test", share_media.name() + "开始授权");
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
		Log.d("test", share_media.name() + "取消授权");
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA share_media) {
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
		Log.e("test", share_media.name() + "授权失败:" + e.toString());
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA share_media) {
		// A null bundle, or a uid that StringUtils.isEmpty rejects, is handled exactly like
		// onError: the dialog is closed, a failure toast is shown, and no profile is requested.
		if (value == null || StringUtils.isEmpty(value.getString("uid"))) {
			if (null != activity.progressDialog) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			Log.e("test", share_media.name() + "授权失败");
			return;
		}

		Log.d("test", share_media.name() + "授权成功");

		// The request uses the media given at construction, not the callback's argument, so the
		// profile comes from the platform this listener was created for.
		activity.socialService.getPlatformInfo(activity, media,
				new UserInfoListener(this, media));
	}
}
