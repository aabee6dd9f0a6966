/*
 * A banner's type, link url, related id, station id and image url, readable through getters only,
 * with no setters.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class Banner {
	int type;
	String url;
	String related_id;
	String station_id;
	String image_url;

	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getRelated_id() {
		return related_id;
	}
	public String getStation_id() {
		return station_id;
	}
	public String getImage_url() {
		return image_url;
	}
}
