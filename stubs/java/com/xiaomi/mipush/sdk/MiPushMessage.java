/* Stand-in for MiPush's MiPushMessage, under the shrunk names the code calls: d() = content, e() = extra map,
   j() = pass-through (0 notification, 1 pass-through), k() = title. No message ever arrives here. */
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {

	private String content;
	private Map<String, String> extra;
	private int passThrough;
	private String title;

	public String d() {
		return content;
	}

	public Map<String, String> e() {
		return extra;
	}

	public int j() {
		return passThrough;
	}

	public String k() {
		return title;
	}
}
