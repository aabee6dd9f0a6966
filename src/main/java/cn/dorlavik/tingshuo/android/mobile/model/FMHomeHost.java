/*
 * Same shape as FMHomeActivity but with an FMHost list: title, orders and hosts, all read-only.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class FMHomeHost {
	String title;
	int orders;
	List<FMHost> hostList;

	public String getTitle() {
		return title;
	}
	public int getOrders() {
		return orders;
	}
	public List<FMHost> getHostList() {
		return hostList;
	}
}
