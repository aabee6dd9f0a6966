/*
 * Describes one studio live program: its ids, name, start and end times, online count, activities,
 * hosts, guests and topic. It only stores values through getters and setters. All references start
 * null and online_total starts at 0, so a partly filled instance keeps those defaults for anything
 * not set.
 */
package cn.dorlavik.tingshuo.android.mobile.model.chat;

import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramGuest;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramHost;
import cn.dorlavik.tingshuo.android.mobile.model.Topic;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

import java.util.List;

public class StudioLiveProgromData {

	String program_id;
	
	String station_id;
	
	/**
	 * Start and end times are kept as strings exactly as given; this class does no parsing or
	 * ordering check between them.
	 */
	String start_time;
	
	String end_time;
	
	String program_name;
	
	/**
	 * May be null or empty; nothing here guarantees a list is present.
	 */
	List<TsActivity> activity;
	
	int online_total;
	
	/**
	 * Hosts and guests are kept as separate lists of different types, each null until set.
	 */
	List<RadioProgramHost> program_hosts;
	
	List<RadioProgramGuest> program_guests;
	
	/**
	 * A single Topic, not a list, and null when the program has none set.
	 */
	Topic topic;

	public String getProgram_id() {
		return program_id;
	}

	public void setProgram_id(String program_id) {
		this.program_id = program_id;
	}

	public String getStation_id() {
		return station_id;
	}

	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getProgram_name() {
		return program_name;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}

	public List<TsActivity> getActivity() {
		return activity;
	}

	public void setActivity(List<TsActivity> activity) {
		this.activity = activity;
	}

	public int getOnline_total() {
		return online_total;
	}

	public void setOnline_total(int online_total) {
		this.online_total = online_total;
	}

	public List<RadioProgramHost> getProgram_hosts() {
		return program_hosts;
	}

	public void setProgram_hosts(List<RadioProgramHost> program_hosts) {
		this.program_hosts = program_hosts;
	}

	public List<RadioProgramGuest> getProgram_guests() {
		return program_guests;
	}

	public void setProgram_guests(List<RadioProgramGuest> program_guests) {
		this.program_guests = program_guests;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	
	
	
}
