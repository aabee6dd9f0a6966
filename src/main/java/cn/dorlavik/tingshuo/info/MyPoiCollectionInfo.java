/*
 * Holds a kept place. Only its id, name and coordinates can be read back; the user, type and times
 * are stored but have no getters.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One place the user keeps ("poies"): its name and coordinates.
 */
public class MyPoiCollectionInfo {
	private String user_id;
	private String type;
	private String create_time;
	private String modify_time;
	private String name;
	private double longitude;
	private double latitude;
	private int id;

	/**
	 * Longitude comes before latitude here, unlike the order of the getters.
	 */
	public MyPoiCollectionInfo(String user_id, String type, String create_time, String modify_time,
			String name, double longitude, double latitude, int id) {
		this.user_id = user_id;
		this.type = type;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}
}
