/*
 * A start_time and end_time pair, both kept as strings.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

public class TrafficAnimate {
	String start_time;
	String end_time;

	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
}
