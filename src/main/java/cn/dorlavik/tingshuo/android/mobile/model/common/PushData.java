/*
 * Push payload: int type and link_type, plus station_id, data_id and link_url strings, all
 * read-only.
 */
package cn.dorlavik.tingshuo.android.mobile.model.common;

public class PushData {
	int type;
	int link_type;
	String station_id;
	String data_id;
	String link_url;

	public int getType() {
		return type;
	}
	public int getLink_type() {
		return link_type;
	}
	public String getStation_id() {
		return station_id;
	}
	public String getData_id() {
		return data_id;
	}
	public String getLink_url() {
		return link_url;
	}
}
