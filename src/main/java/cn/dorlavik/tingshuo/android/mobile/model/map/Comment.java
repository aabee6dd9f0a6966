/*
 * One comment: id, type, text, an audio URL with audio_dura, full and small pictures, creation
 * time, and the posting User. Every value is a string except user_info, so any number or date must
 * be parsed by whoever reads it.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import cn.dorlavik.tingshuo.android.mobile.model.user.User;

public class Comment {
	String id;
	String type;
	String text;
	String audio;
	String audio_dura;
	String picture;
	String picture_small;
	String create_time;
	User user_info;

	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getText() {
		return text;
	}
	public String getAudio() {
		return audio;
	}
	public String getAudio_dura() {
		return audio_dura;
	}
	public String getPicture() {
		return picture;
	}
	public String getPicture_small() {
		return picture_small;
	}
	public String getCreate_time() {
		return create_time;
	}
	public User getUser_info() {
		return user_info;
	}
}
