/*
 * A titled block of TsActivity entries with an int orders value; the fields are exposed through
 * getters only.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class FMHomeActivity {
	String title;
	int orders;
	List<TsActivity> activityList;

	public String getTitle() {
		return title;
	}
	public int getOrders() {
		return orders;
	}
	public List<TsActivity> getActivityList() {
		return activityList;
	}
}
