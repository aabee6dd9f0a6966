/* Stand-in for MiPush's MiPushCommandMessage: a command, its arguments and its result code. No command result ever arrives here. */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {

	private String command;
	private List<String> arguments;
	private long resultCode;

	public String getCommand() {
		return command;
	}

	public List<String> getCommandArguments() {
		return arguments;
	}

	public long getResultCode() {
		return resultCode;
	}
}
