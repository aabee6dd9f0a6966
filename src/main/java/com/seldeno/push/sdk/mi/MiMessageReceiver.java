/*
 * Turns MiPush library callbacks into package-scoped broadcasts. A message with passThrough 0
 * becomes a notification-click broadcast carrying title, content and the "ext" extra. A message
 * with passThrough 1 becomes a message broadcast with content and ext. A register command result
 * becomes a bind broadcast with a result code and the device token. Each action is prefixed with
 * the app's package name, and setPackage limits delivery to this app.
 */
package com.seldeno.push.sdk.mi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seldeno.push.sdk.bean.MessageResult;
import com.seldeno.push.sdk.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiMessageReceiver extends PushMessageReceiver {
	public static final String TAG = "test";
	
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		LogUtil.i(TAG, "onReceiveMessage is called. " + message.toString());
		String content = message.getContent();
		Map<String, String> extra = message.getExtra();
		
		// ext stays "" when there are no extras, but becomes null when extras exist without an
		// "ext" key.
		String ext = "";
		if (extra != null) {
			ext = extra.get("ext");
		}
		// Messages with any other passThrough value are dropped.
		if (message.getPassThrough() == 0) {
			sendNotificationClickedBoradcast(context, message.getTitle(), content, ext);
		}else if (message.getPassThrough() == 1) {
			sendMessageBroadcast(context, content, ext);
		}

	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.v(TAG, "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		
		// Handle the callback of register
		if (arguments != null && "register".equals(command) && arguments.size() == 1) {
			String deviceToken = arguments.get(0);
			long resultCode = message.getResultCode();

			// Success code 0 is reported as 200, the same success value MiPushHelper puts in its
			// unbind broadcast; other codes are passed on, narrowed to int.
			if (resultCode == 0) {
				resultCode = 200;
			}
			sendBindBroadcast(context, (int) resultCode, deviceToken);
		}
		
	}
	
	private void sendBindBroadcast(Context context, int code, String deviceToken) {
		Intent intent = new Intent(context.getPackageName() + ".action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("EXTRA_METHOD", "METHOD_BIND");
		intent.putExtra("EXTRA_CODE", code);
		// App key from the private "client_preferences" file, or "" when it is absent.
		intent.putExtra("EXTRA_APPKEY",
				context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).getString(
						"APP_KEY", ""));
		intent.putExtra("EXTRA_DEVICETOKEN", deviceToken);
		context.sendBroadcast(intent);
	}
	
	private void sendMessageBroadcast(Context context, String content, String ext) {
		Intent intent = new Intent(context.getPackageName() + ".action.MESSAGE");
		intent.setPackage(context.getPackageName());
		MessageResult result = new MessageResult();
		result.setContent(content);
		result.setExt(ext);
		intent.putExtra("EXTRA_MESSAGE_RESULT", result);
		context.sendBroadcast(intent);
	}

	private void sendNotificationClickedBoradcast(Context context, String title, String content, String ext) {
		Intent intent = new Intent(context.getPackageName() + ".action.notification.CLICK");
		intent.setPackage(context.getPackageName());
		MessageResult result = new MessageResult();
		result.setTitle(title);
		result.setContent(content);
		result.setExt(ext);
		intent.putExtra("EXTRA_NOTIFICATION_RESULT", result);
		context.sendBroadcast(intent);
	}

}
