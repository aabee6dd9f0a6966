/*
 * Read-only record of a program: its id, name, host list and guest list. It is Serializable, so a
 * Station holding it as current_program can be serialized.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.io.Serializable;
import java.util.List;

public class CurrentProgram implements Serializable {
	String program_id;
	String program_name;
	List<FMHost> hostList;
	List<FMGuest> guestList;

	public String getProgram_id() {
		return program_id;
	}
	public String getProgram_name() {
		return program_name;
	}
	public List<FMHost> getHostList() {
		return hostList;
	}
	public List<FMGuest> getGuestList() {
		return guestList;
	}
}
