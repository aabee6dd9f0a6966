/*
 * Umeng share-result callback for SharePopup. It carries the share type that gets reported on
 * success.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final SharePopup owner;
	private final int shareType;

	ShareResultListener(SharePopup owner,int shareType) {
		this.owner = owner;
		this.shareType = shareType;
	}

	@Override
	public void onStart() {
		this.owner.fetchShareImage();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
		// 200 means success: the share count for this type and the position stats are reported,
		// and the platform's string form is logged only when actionType is nonzero.
		if (200 == code) {
			this.owner.reportShareCount(shareType);
			this.owner.recordPositionStats();
			if(owner.actionType!=0){				
				owner.logShareAction(""+platform);
			}
		} else {
			// On failure, logs the code. Code -101 adds a note that authorization is missing.
			StringBuilder builder = new StringBuilder().append("分享失败[")
					.append(code).append("] ");
			String str = "";
			if (code == -101)
				str = "没有授权";
			Log.e("Lorimer", builder.append(str).toString());
		}
	}
}
