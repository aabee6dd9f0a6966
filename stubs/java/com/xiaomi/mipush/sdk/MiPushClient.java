/* Stand-in for MiPush's MiPushClient: registerPush(context, appId, appKey) and unregisterPush(context).
   The MIUI push channel is not there: registering does nothing and no message arrives. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static void unregisterPush(Context context) {
	}
}
