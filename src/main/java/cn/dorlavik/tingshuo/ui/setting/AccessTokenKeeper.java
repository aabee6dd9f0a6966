package cn.dorlavik.tingshuo.ui.setting;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps a Weibo access token for later requests. The callers write the token, its expiry and the
 * uid into AppConfig right after this call (setUserToken, setExpires, setUserUID), which is where
 * the app reads them; there is nothing else to keep.
 */
class AccessTokenKeeper {

	static void keepAccessToken(Context context, Oauth2AccessToken token) {
	}
}
