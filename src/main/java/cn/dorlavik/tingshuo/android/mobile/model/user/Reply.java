/*
 * A reply entry: int id, is_read as an int flag, the original content, the reply text, the
 * replier's name and logo, and the reply time, all read-only.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class Reply {
	int id;
	int is_read;
	String content;
	String reply_content;
	String reply_uname;
	String reply_ulogo;
	String reply_time;

	public int getId() {
		return id;
	}
	public int getIs_read() {
		return is_read;
	}
	public String getContent() {
		return content;
	}
	public String getReply_content() {
		return reply_content;
	}
	public String getReply_uname() {
		return reply_uname;
	}
	public String getReply_ulogo() {
		return reply_ulogo;
	}
	public String getReply_time() {
		return reply_time;
	}
}
