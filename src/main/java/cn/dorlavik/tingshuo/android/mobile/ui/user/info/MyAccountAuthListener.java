/*
 * Runs the authorization step of a third-party login from the account screen. onStart puts a
 * progress dialog on activity.progressDialog, and onCancel and onError close it and show a toast.
 * onComplete treats a bundle with a non-empty uid as success and asks the social service for the
 * user's profile, handing the result to MyAccountUserInfoListener. The dialog stays open across
 * that hand-off and is closed when the profile arrives. The dismiss paths check for null, so they
 * are harmless if no dialog was created.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

class MyAccountAuthListener implements SocializeListeners.UMAuthListener {

	final MyAccountActivity activity;

	/**
	 * The platform this listener was built for; the profile request uses it rather than the
	 * platform argument of each callback.
	 */
	private final SHARE_MEDIA media;

	MyAccountAuthListener(MyAccountActivity activity, SHARE_MEDIA media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("正在进行授权...");
		activity.progressDialog.show();
		Log.d("test", platform.name() + "开始授权");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
		Log.d("test", platform.name() + "取消授权");
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
		Log.e("test", platform.name()+"授权失败:"+e.toString());
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// A null bundle, or a missing or empty uid, counts as failure and shows the same toast as
		// onError.
		if (bundle != null && !StringUtils.isEmpty(bundle.getString("uid"))) {
			Log.d("test", platform.name()+"授权成功");
			// The progress dialog is left showing here; MyAccountUserInfoListener.onComplete
			// dismisses it.
			activity.socialService.getPlatformInfo(activity, media, new MyAccountUserInfoListener(this, media));
		} else {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			Log.e("test", platform.name()+"授权失败");
		}
	}
}
