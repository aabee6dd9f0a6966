/* Stand-in for MiPush's MiPushCommandMessage, under the shrunk names the code calls: b() = command,
   c() = command arguments, e() = result code. No command result ever arrives here. */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {

	private String command;
	private List<String> arguments;
	private long resultCode;

	public String b() {
		return command;
	}

	public List<String> c() {
		return arguments;
	}

	public long e() {
		return resultCode;
	}
}
