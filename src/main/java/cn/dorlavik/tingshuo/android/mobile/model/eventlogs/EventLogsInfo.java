/*
 * Mutable bean for one usage event: user id, platform, channel, province, city, add_time, event
 * code and an attribute string, each with a getter and a setter. fromChat copies all eight values,
 * field by field, into a new EventLogs. A field added here is therefore lost in that copy unless
 * fromChat copies it too.
 */
package cn.dorlavik.tingshuo.android.mobile.model.eventlogs;

import cn.dorlavik.tingshuo.android.mobile.db.EventLogs;

/**
 * One usage event as it is built in memory; fromChat turns it into the row stored in event_logs.
 */
public class EventLogsInfo {
	String user_id;
	int platform;
	String channel;
	String province;
	String city;
	/**
	 * A long copied unchanged; its unit is whatever the caller set.
	 */
	long add_time;
	int event;
	String event_attr;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public long getAdd_time() {
		return add_time;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public int getEvent() {
		return event;
	}
	public void setEvent(int event) {
		this.event = event;
	}
	public String getEvent_attr() {
		return event_attr;
	}
	public void setEvent_attr(String event_attr) {
		this.event_attr = event_attr;
	}

	/**
	 * info must not be null. Fields are copied one by one.
	 */
	public static EventLogs fromChat(EventLogsInfo info) {
		// A fresh EventLogs is made on each call; it shares only the String references with info.
		EventLogs eventLogs = new EventLogs();
		eventLogs.setUser_id(info.getUser_id());
		eventLogs.setPlatform(info.getPlatform());
		eventLogs.setChannel(info.getChannel());
		eventLogs.setProvince(info.getProvince());
		eventLogs.setCity(info.getCity());
		eventLogs.setAdd_time(info.getAdd_time());
		eventLogs.setEvent(info.getEvent());
		eventLogs.setEvent_attr(info.getEvent_attr());
		return eventLogs;
	}
}
