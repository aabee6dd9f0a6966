/*
 * Maps one row of the ORMLite table event_logs (user, platform, channel, place, time, event type
 * and attribute) and converts it to an EventLogsInfo model through fromEventLogs.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import cn.dorlavik.tingshuo.android.mobile.model.eventlogs.EventLogsInfo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "event_logs")
public class EventLogs {

	@DatabaseField
	String user_id;
	
	/**
	 * Defaults to 3 on each new object; setPlatform can change it.
	 */
	@DatabaseField
	int platform = 3;
	
	@DatabaseField
	String channel;
	
	@DatabaseField
	String province;
	
	@DatabaseField
	String city;
	
	@DatabaseField
	long add_time;
	
	/**
	 * Stays 0 until setEvent is called.
	 */
	@DatabaseField
	int event = 0; //事件类型
	
	@DatabaseField
	String event_attr;
	
	
	/**
	 * Each string equals its field name and serves as the column name in EventLogsInstance's
	 * queries and updates.
	 */
	public static final String USER_ID = "user_id";
	public static final String PLATFORM = "platform";
	public static final String CHANNEL = "channel";
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String ADD_TIME = "add_time";
	public static final String EVENT = "event";
	public static final String EVENT_ATTR = "event_attr";
	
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

	
	
	@Override
	public String toString() {
		return "EventLogs [user_id=" + user_id + ", platform=" + platform
				+ ", channel=" + channel + ", province=" + province
				+ ", city=" + city + ", add_time=" + add_time + ", event="
				+ event + ", event_attr=" + event_attr + "]";
	}

	/**
	 * Copies every field into a new EventLogsInfo except platform, which is set to 3 whatever the
	 * row holds; a null argument throws NullPointerException.
	 */
	public static EventLogsInfo fromEventLogs(EventLogs eventLogs) {
		EventLogsInfo info = new EventLogsInfo();
		info.setUser_id(eventLogs.getUser_id());
		info.setPlatform(3);
		info.setChannel(eventLogs.getChannel());
		info.setProvince(eventLogs.getProvince());
		info.setCity(eventLogs.getCity());
		info.setAdd_time(eventLogs.getAdd_time());
		info.setEvent(eventLogs.getEvent());
		info.setEvent_attr(eventLogs.getEvent_attr());
		return info;
	}
	


}
