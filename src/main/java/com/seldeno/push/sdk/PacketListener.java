/*
 * Handles parsed server replies for the connection held by SocketManager and turns them into
 * broadcasts limited to the host app's package. A successful bind reply stores the device token
 * and notifies the app. An unregistered-token reply clears the token and calls the connection
 * listener's reConnectionOnError. Message replies with operation S3_1 are broadcast as either a
 * message or a notification request, depending on their type.
 */
package com.seldeno.push.sdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldeno.push.sdk.bean.BaseResult;
import com.seldeno.push.sdk.bean.BindResult;
import com.seldeno.push.sdk.bean.MessageResult;
import com.seldeno.push.sdk.util.LogUtil;

public class PacketListener {
	private static final String TAG = "test";
	private final SocketManager mSocketManager;

	public PacketListener(final SocketManager mSocketManager) {
		this.mSocketManager = mSocketManager;
	}

	public void processBindPacket(final BaseResult<BindResult> bindResult) {
		LogUtil.d(TAG, "processBindPacket:" + bindResult.toString());
		if (bindResult.getCode() == Constants.RESPONSE_CODE_SUCCEED) {
			// save the deviceToken
			String deviceToken = mSocketManager.getSharedPreferences().getString(Constants.KEY_DEVICE_TOKEN, "");
			// An existing token is kept; only an empty one is replaced by the token from this
			// reply.
			if (TextUtils.isEmpty(deviceToken)) {
				SharedPreferences.Editor editor = mSocketManager.getSharedPreferences().edit();
				editor.putString(Constants.KEY_DEVICE_TOKEN, bindResult.getData().getDevice_token());
				editor.commit();
			}

			// PushMessageReceiver receives this broadcast and calls onBind with the stored app key
			// and the token from this reply.
			Intent i = new Intent(mSocketManager.getContext().getPackageName() + Constants.ACTION_RECEIVE);
			i.setPackage(mSocketManager.getContext().getPackageName());
			i.putExtra(Constants.EXTRA_METHOD, Constants.METHOD_BIND);
			i.putExtra(Constants.EXTRA_CODE, bindResult.getCode());
			i.putExtra(Constants.EXTRA_APPKEY, mSocketManager.getSharedPreferences().getString(Constants.KEY_APP_KEY, ""));
			i.putExtra(Constants.EXTRA_DEVICETOKEN, bindResult.getData().getDevice_token());
			mSocketManager.getContext().sendBroadcast(i);
		} else if (bindResult.getCode() == Constants.RESPONSE_CODE_TOKEN_UNREGISTERED) {
			LogUtil.e(TAG, "RESPONSE_CODE_TOKEN_UNREGISTERED");

			// Clearing the token lets the next successful bind store a fresh one, since the save
			// above only runs when the stored token is empty.
			SharedPreferences.Editor editor = mSocketManager.getSharedPreferences().edit();
			editor.putString(Constants.KEY_DEVICE_TOKEN, "");
			editor.commit();

			if (mSocketManager.getConnectionListener() != null) {
				mSocketManager.getConnectionListener().reConnectionOnError();
			}

		} else {
			LogUtil.e(TAG, "bindResult error:" + bindResult.toString());
		}
	}

	public void processPacket(final BaseResult<MessageResult> messageResult) {
		LogUtil.d(TAG, "PacketListener processPacket:" + messageResult.toString());
		if (Constants.RESPONSE_MESSAGE_OPERATION.equals(messageResult.getOperation())) {
			// Type 1 is TYPE_MESSAGE and 0 is TYPE_NOTIFICATION; replies with any other type
			// produce no broadcast.
			if (messageResult.getData().getType() == 1) {
				// message
				Intent i = new Intent(mSocketManager.getContext().getPackageName() + Constants.ACTION_MESSAGE);
				i.setPackage(mSocketManager.getContext().getPackageName());
				i.putExtra(Constants.EXTRA_MESSAGE_RESULT, messageResult.getData());
				mSocketManager.getContext().sendBroadcast(i);
			} else if (messageResult.getData().getType() == 0) {
				// notification
				Intent i = new Intent(mSocketManager.getContext().getPackageName() + Constants.ACTION_NOTIFICATION_SHOW);
				i.setPackage(mSocketManager.getContext().getPackageName());
				i.putExtra(Constants.EXTRA_NOTIFICATION_RESULT, messageResult.getData());
				mSocketManager.getContext().sendBroadcast(i);
			}
		}
	}

}
