/*
 * Keeps one car service station's fields as the reply's strings, and only id, name and address can
 * be read back.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One car service station ("stations") with its place.
 */
public class JsonCarServiceInfo {
	private String address;
	private String name;
	private String description;
	/**
	 * Longitude and latitude are kept as strings and never parsed here, so a malformed value only
	 * fails where some caller converts it.
	 */
	private String longitude;
	private String latitude;
	private String is_following;
	private String id;
	private String type;
	private String create_time;
	private String modify_time;

	public JsonCarServiceInfo(String address, String name, String description, String longitude,
			String latitude, String is_following, String id, String type, String create_time,
			String modify_time) {
		this.address = address;
		this.name = name;
		this.description = description;
		this.longitude = longitude;
		this.latitude = latitude;
		this.is_following = is_following;
		this.id = id;
		this.type = type;
		this.create_time = create_time;
		this.modify_time = modify_time;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
