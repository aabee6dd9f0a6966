/* Stand-in for Umeng social's UMServiceFactory: hands out a service for a share/sign-in provider that is not there.
   Every answer comes on the calling thread: nothing is shared (code 40000), nobody signs in (onError),
   no profile is read (status 40000, no map). */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMServiceFactory {

	/** Result code for "not done": anything but 200. */
	static final int NOT_AVAILABLE = 40000;

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UnavailableService();
	}

	private static class UnavailableService implements UMSocialService {

		private final SocializeConfig config = new SocializeConfig();

		@Override
		public SocializeConfig getConfig() {
			return config;
		}

		@Override
		public void setShareContent(String content) {
		}

		@Override
		public void setShareMedia(Object media) {
		}

		@Override
		public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
			listener.onStart();
			listener.onComplete(platform, NOT_AVAILABLE, null);
		}

		@Override
		public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
			listener.onStart(platform);
			listener.onError(new SocializeException("sign-in service not available"), platform);
		}

		@Override
		public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
			listener.onStart();
			listener.onComplete(NOT_AVAILABLE, null);
		}
	}
}
