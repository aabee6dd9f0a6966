/*
 * Plain mutable holder pairing one string key with one string value, each with getter and setter.
 */
package cn.dorlavik.tingshuo.android.mobile.utils.event;

public class KeyValue {
	
	String key;
	String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	

}
