/* Stand-in for the Sina Weibo SDK 2.x entry point: OAuth2 sign-in through Weibo, which is not there.
   authorize answers the listener on the calling thread that nobody signed in (onError). */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onError(new WeiboDialogError("Weibo sign-in is not available"));
	}
}
