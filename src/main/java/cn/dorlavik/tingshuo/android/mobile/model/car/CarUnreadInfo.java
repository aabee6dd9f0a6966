/*
 * Holds three int values for unread state (message, is_shield and new_topic), each 0 until set and
 * never validated.
 */
package cn.dorlavik.tingshuo.android.mobile.model.car;

public class CarUnreadInfo {
	int message;
	int is_shield;
	int new_topic;
	
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public int getIs_shield() {
		return is_shield;
	}
	public void setIs_shield(int is_shield) {
		this.is_shield = is_shield;
	}
	public int getNew_topic() {
		return new_topic;
	}
	public void setNew_topic(int new_topic) {
		this.new_topic = new_topic;
	}
	
}
