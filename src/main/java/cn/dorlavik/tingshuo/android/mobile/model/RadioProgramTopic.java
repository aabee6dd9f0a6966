/*
 * A topic of a RadioProgram with a title, start and end times as strings, and is_cur also kept as
 * a string rather than a boolean.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class RadioProgramTopic {
	String title;
	String start_time;
	String end_time;
	String is_cur;

	public String getTitle() {
		return title;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getIs_cur() {
		return is_cur;
	}
}
