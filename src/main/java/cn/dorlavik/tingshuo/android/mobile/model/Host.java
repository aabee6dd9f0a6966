/*
 * Read-only record of a host: user name, logo, description and program name, plus start and end
 * times kept as plain strings with no format check.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class Host {
	String user_name;
	String logo;
	String description;
	String programName;
	String start_time;
	String end_time;

	public String getUser_name() {
		return user_name;
	}
	public String getLogo() {
		return logo;
	}
	public String getDescription() {
		return description;
	}
	public String getProgramName() {
		return programName;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
}
