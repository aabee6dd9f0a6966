/*
 * Version info: an int version_code, a version_name string and a down_url string.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class TSVersion {
	int version_code;
	String version_name;
	String down_url;

	public int getVersion_code() {
		return version_code;
	}
	public String getVersion_name() {
		return version_name;
	}
	public String getDown_url() {
		return down_url;
	}
}
