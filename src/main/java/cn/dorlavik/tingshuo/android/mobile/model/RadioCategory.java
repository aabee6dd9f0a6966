/*
 * Holds a category name that is only ever written, through setName.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class RadioCategory {
	String name;

	public void setName(String name) {
		this.name = name;
	}
}
