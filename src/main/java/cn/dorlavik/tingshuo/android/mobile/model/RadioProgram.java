package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

/**
 * A program name with its host, guest and topic lists. Each getter returns the stored list itself,
 * and a list that was never set stays null.
 */
public class RadioProgram {
	String program_name;
	List<RadioProgramHost> hostList;
	List<RadioProgramGuest> guestList;
	List<RadioProgramTopic> topics;

	public String getProgram_name() {
		return program_name;
	}
	public List<RadioProgramHost> getHostList() {
		return hostList;
	}
	public List<RadioProgramGuest> getGuestList() {
		return guestList;
	}
	public List<RadioProgramTopic> getTopics() {
		return topics;
	}
}
