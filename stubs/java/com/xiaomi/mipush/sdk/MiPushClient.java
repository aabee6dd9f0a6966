/* Stand-in for MiPush's MiPushClient, under the shrunk names the code calls: b(context, appId, appKey) = registerPush,
   d(context) = unregisterPush. The MIUI push channel is not there: registering does nothing and no message arrives. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void b(Context context, String appId, String appKey) {
	}

	public static void d(Context context) {
	}
}
