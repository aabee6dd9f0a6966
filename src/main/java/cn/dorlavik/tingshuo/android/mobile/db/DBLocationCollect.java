/*
 * An ORMLite table row for a place the user saved, with its name, detail text and coordinates;
 * setters fill a new row before it is stored, and getters read stored rows back.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved place: type 0 is home, 1 is the workplace, 2 and up are favourites.
 */
@DatabaseTable(tableName = "location_collect")
public class DBLocationCollect {

	/**
	 * ORMLite fills this in when the row is created, so it stays 0 on a new object until then.
	 */
	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	int type;

	@DatabaseField
	long addTime;

	@DatabaseField
	String locationName;

	@DatabaseField
	String locationDetail;

	@DatabaseField
	double latitude;

	/** 经度 */
	@DatabaseField
	double longtitude;

	public int getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public void setLocationDetail(String locationDetail) {
		this.locationDetail = locationDetail;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
}
