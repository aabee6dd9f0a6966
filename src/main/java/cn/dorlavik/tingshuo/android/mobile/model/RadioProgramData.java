/*
 * Holds a schedule of RadioProgram entries split into today and tomorrow lists, plus a separate
 * emptiness flag.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class RadioProgramData {
	/**
	 * Changed only through setEmpty; it is not computed from today or tomorrow, and defaults to
	 * false.
	 */
	boolean isEmpty;
	List<RadioProgram> today;
	List<RadioProgram> tomorrow;
	public List<RadioProgram> getToday() {
		return today;
	}
	public void setToday(List<RadioProgram> today) {
		this.today = today;
	}
	public List<RadioProgram> getTomorrow() {
		return tomorrow;
	}
	public void setTomorrow(List<RadioProgram> tomorrow) {
		this.tomorrow = tomorrow;
	}
	public boolean isEmpty() {
		return isEmpty;
	}
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
}
