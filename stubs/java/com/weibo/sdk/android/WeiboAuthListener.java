/* Stand-in for the Sina Weibo SDK 2.x sign-in callbacks; onComplete gets access_token, expires_in and uid. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
