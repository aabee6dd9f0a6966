/*
 * Abstract broadcast receiver whose subclass supplies the four push callbacks. onReceive matches
 * the action against the app's package name plus one of three suffixes. It then unpacks the extras
 * set by the senders: bind or unbind results, message content, or a tapped notification.
 */
package com.seldeno.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldeno.push.sdk.bean.MessageResult;
import com.seldeno.push.sdk.util.LogUtil;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String TAG = "test";

	public abstract void onBind(Context context, int errorCode, String appKey, String deviceToken);

	public abstract void onUnbind(Context context, int errorCode);

	public abstract void onMessage(Context context, String content, String ext);
	
	public abstract void onNotificationClicked(Context context, String title, String content, String ext);

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(TAG, "PushMessageReceiver Receive intent: \r\n" + intent);
		// Intents with any other action fall through every branch and are ignored.
		if (intent.getAction().equals(context.getPackageName() + Constants.ACTION_RECEIVE)) {
			String method = intent.getStringExtra(Constants.EXTRA_METHOD);
			// A missing code defaults to RESPONSE_CODE_DEFAULT, which is 404.
			int code = intent.getIntExtra(Constants.EXTRA_CODE, Constants.RESPONSE_CODE_DEFAULT);
			if (Constants.METHOD_BIND.equals(method)) {
				onBind(context, code, intent.getStringExtra(Constants.EXTRA_APPKEY), intent.getStringExtra(Constants.EXTRA_DEVICETOKEN));
			} else if (Constants.METHOD_UN_BIND.equals(method)) {
				onUnbind(context, code);
			}

		} else if (intent.getAction().equals(context.getPackageName() + Constants.ACTION_MESSAGE)) {
			MessageResult messageResult = (MessageResult) intent.getSerializableExtra(Constants.EXTRA_MESSAGE_RESULT);
			// A missing payload skips the callback instead of passing nulls to it.
			if (messageResult != null) {
				onMessage(context, messageResult.getContent(), messageResult.getExt());
			}
		} else if (intent.getAction().equals(context.getPackageName() + Constants.ACTION_NOTIFICATION_CLICK)) {
			MessageResult messageResult = (MessageResult) intent.getSerializableExtra(Constants.EXTRA_NOTIFICATION_RESULT);
			if (messageResult != null) {
				onNotificationClicked(context, messageResult.getTitle(), messageResult.getContent(), messageResult.getExt());
			}
		}

	}
}
