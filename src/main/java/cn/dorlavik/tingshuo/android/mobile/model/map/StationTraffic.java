/*
 * A traffic item linked to a Station: id, type and type name, text and brief, location and string
 * coordinates, creation time, an int form, points, vote ints and a comment string. As in RoadInfo,
 * only attitude, support and oppose have setters.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import cn.dorlavik.tingshuo.android.mobile.model.Station;

import java.util.List;

public class StationTraffic {
	int id;
	int type;
	String type_name;
	String text;
	String brief;
	String location;
	String latitude;
	String longitude;
	String create_time;
	int form;
	/**
	 * A list of Point lists, so one item can hold several separate point sequences.
	 */
	List<List<Point>> points;
	Station station;
	int attitude;
	int support;
	int oppose;
	String comment;

	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public String getType_name() {
		return type_name;
	}
	public String getText() {
		return text;
	}
	public String getBrief() {
		return brief;
	}
	public String getLocation() {
		return location;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getForm() {
		return form;
	}
	public List<List<Point>> getPoints() {
		return points;
	}
	public Station getStation() {
		return station;
	}
	public int getAttitude() {
		return attitude;
	}
	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}
	public int getSupport() {
		return support;
	}
	public void setSupport(int support) {
		this.support = support;
	}
	public int getOppose() {
		return oppose;
	}
	public void setOppose(int oppose) {
		this.oppose = oppose;
	}
	public String getComment() {
		return comment;
	}
}
