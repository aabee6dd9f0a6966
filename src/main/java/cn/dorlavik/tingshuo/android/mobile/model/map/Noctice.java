/*
 * A notice holding only a content string; NoticeData keeps a list of these.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

public class Noctice {
	String content;

	public String getContent() {
		return content;
	}
}
