/* Stand-in for MiPush's PushMessageReceiver: the app's receiver of MiPush messages and command results.
   The MIUI push channel is not there, so nothing is handed on from a broadcast. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public abstract void onReceiveMessage(Context context, MiPushMessage message);

	public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
