/*
 * A message type with its type number, name, logo and int unread count; NoticeData carries one.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class MessageType {
	int type;
	String name;
	String logo;
	int unread;

	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getLogo() {
		return logo;
	}
	public int getUnread() {
		return unread;
	}
}
