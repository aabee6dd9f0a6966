/*
 * Serializable type entry with id, type, name and count, plus five icon strings: normal and
 * default variants for plain and list use, and a small icon. id, type, name and count have
 * setters; the icons are read-only.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import java.io.Serializable;

public class SubType implements Serializable {
	int id;
	int type;
	String name;
	int count;
	String icon;
	String icon_default;
	String icon_list;
	String icon_list_default;
	String icon_small;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getIcon() {
		return icon;
	}
	public String getIcon_default() {
		return icon_default;
	}
	public String getIcon_list() {
		return icon_list;
	}
	public String getIcon_list_default() {
		return icon_list_default;
	}
	public String getIcon_small() {
		return icon_small;
	}
}
