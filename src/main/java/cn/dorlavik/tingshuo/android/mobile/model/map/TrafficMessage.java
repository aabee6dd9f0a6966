/*
 * A message entry: id, type, text, audio duration, small picture, creation time, data_id and
 * data_type strings, and the posting User. Every field is read-only outside the package.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import cn.dorlavik.tingshuo.android.mobile.model.user.User;

public class TrafficMessage {
	String id;
	String type;
	String text;
	String audio_duration;
	String picture_small;
	String create_time;
	String data_id;
	String data_type;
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
	public String getAudio_duration() {
		return audio_duration;
	}
	public String getPicture_small() {
		return picture_small;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getData_id() {
		return data_id;
	}
	public String getData_type() {
		return data_type;
	}
	public User getUser_info() {
		return user_info;
	}
}
