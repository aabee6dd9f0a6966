/* Stand-in for MiPush's MiPushMessage: content, extra map, pass-through (0 notification, 1 pass-through) and title.
   No message ever arrives here. */
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {

	private String content;
	private Map<String, String> extra;
	private int passThrough;
	private String title;

	public String getContent() {
		return content;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public int getPassThrough() {
		return passThrough;
	}

	public String getTitle() {
		return title;
	}
}
