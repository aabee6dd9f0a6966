/*
 * One dou change entry: title, description, addtime, tag and the dou amount, all kept as strings
 * with no parsing here.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class DouChange {
	String title;
	String description;
	String addtime;
	String tag;
	String dou;

	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getTag() {
		return tag;
	}
	public String getDou() {
		return dou;
	}
}
