/* Stand-in for the Sina Weibo SDK 2.x UsersAPI (users/show). Its callers (UserLogInActivity, UserSinaLogInActivity)
   name it without an import, so it sits in their package. Weibo is not there: show answers the listener on the
   calling thread with an error. */
package cn.dorlavik.tingshuo.ui.setting;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		listener.onError(new WeiboException("Weibo is not available"));
	}
}
