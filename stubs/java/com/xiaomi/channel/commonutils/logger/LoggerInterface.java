/* Stand-in for MiPush's LoggerInterface: where the push library would send its log lines. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

	void setTag(String tag);

	void log(String content);

	void log(String content, Throwable t);
}
