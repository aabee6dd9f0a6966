/* Stand-in for MiPush's Logger, under the shrunk name the code calls: a(context, logger) = setLogger.
   The stand-in writes no log lines, so the logger is never called. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

	public static void a(Context context, LoggerInterface logger) {
	}
}
