/*
 * Holds one host and the program they present, with every value (ids, names, times and the
 * interaction count) kept as a plain string. Nothing here parses or checks values, so callers must
 * convert times and counts themselves. The class is Serializable, so instances can be written with
 * standard Java serialization.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.io.Serializable;

public class FMHost implements Serializable{
	String user_id;
	String nick_name;
	String logo;
	/**
	 * Start and end times are raw strings; no format is enforced, and either may be null.
	 */
	String program_start_time;
	String program_end_time;
	String program_name;
	String interact_topic;
	/**
	 * A count held as text; callers that need a number must handle null or non-numeric values when
	 * parsing it.
	 */
	String interact_user_count;
	String program_id;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getProgram_start_time() {
		return program_start_time;
	}
	public void setProgram_start_time(String program_start_time) {
		this.program_start_time = program_start_time;
	}
	public String getProgram_end_time() {
		return program_end_time;
	}
	public void setProgram_end_time(String program_end_time) {
		this.program_end_time = program_end_time;
	}
	public String getProgram_name() {
		return program_name;
	}
	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}
	public String getInteract_topic() {
		return interact_topic;
	}
	public void setInteract_topic(String interact_topic) {
		this.interact_topic = interact_topic;
	}
	public String getInteract_user_count() {
		return interact_user_count;
	}
	public void setInteract_user_count(String interact_user_count) {
		this.interact_user_count = interact_user_count;
	}
	public String getProgram_id() {
		return program_id;
	}
	public void setProgram_id(String program_id) {
		this.program_id = program_id;
	}
}
