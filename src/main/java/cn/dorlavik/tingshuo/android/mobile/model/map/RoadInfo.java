/*
 * One road report: an int id and type with a type name and map and list icons, the posting User,
 * text, audio and its duration, a picture, location text, string coordinates, creation time,
 * attitude, support and oppose ints, a comment string, audit_status and city_code. Only attitude,
 * support and oppose have setters, so outside the package they are the only values that can change
 * after the object is built.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import cn.dorlavik.tingshuo.android.mobile.model.user.User;

public class RoadInfo {
	int id;
	int type;
	String type_name;
	String type_icon_map;
	String type_icon_list;
	User user_info;
	String text;
	String audio;
	String audio_duration;
	String picture;
	String location;
	/**
	 * Coordinates as strings, the same form Point uses.
	 */
	String latitude;
	String longitude;
	String create_time;
	int attitude;
	int support;
	int oppose;
	String comment;
	int audit_status;
	int city_code;

	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public String getType_name() {
		return type_name;
	}
	public String getType_icon_map() {
		return type_icon_map;
	}
	public String getType_icon_list() {
		return type_icon_list;
	}
	public User getUser_info() {
		return user_info;
	}
	public String getText() {
		return text;
	}
	public String getAudio() {
		return audio;
	}
	public String getAudio_duration() {
		return audio_duration;
	}
	public String getPicture() {
		return picture;
	}
	public String getLocation() {
		return location;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getAttitude() {
		return attitude;
	}
	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}
	public int getSupport() {
		return support;
	}
	public void setSupport(int support) {
		this.support = support;
	}
	public int getOppose() {
		return oppose;
	}
	public void setOppose(int oppose) {
		this.oppose = oppose;
	}
	public String getComment() {
		return comment;
	}
	public int getAudit_status() {
		return audit_status;
	}
	public int getCity_code() {
		return city_code;
	}
}
