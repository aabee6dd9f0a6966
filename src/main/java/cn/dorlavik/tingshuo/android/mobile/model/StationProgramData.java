/*
 * Holds a station's StationProgram entries split into today and tomorrow lists; each list stays
 * null until its setter runs.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class StationProgramData {
	List<StationProgram> today;
	List<StationProgram> tomorrow;
	public List<StationProgram> getToday() {
		return today;
	}
	public void setToday(List<StationProgram> today) {
		this.today = today;
	}
	public List<StationProgram> getTomorrow() {
		return tomorrow;
	}
	public void setTomorrow(List<StationProgram> tomorrow) {
		this.tomorrow = tomorrow;
	}
}
