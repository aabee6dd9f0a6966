/* Stand-in for the Sina Weibo SDK 2.x REST callbacks; onComplete gets the response JSON. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
