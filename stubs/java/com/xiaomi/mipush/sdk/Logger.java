/* Stand-in for MiPush's Logger: setLogger(context, logger) names where the push library sends its log lines.
   The stand-in writes no log lines, so the logger is never called. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

	public static void setLogger(Context context, LoggerInterface logger) {
	}
}
