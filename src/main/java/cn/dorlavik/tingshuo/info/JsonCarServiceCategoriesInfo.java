/*
 * Keeps one category's fields as the reply's strings, and only id and name can be read back.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One category of a car service station's list ("categories").
 */
public class JsonCarServiceCategoriesInfo {
	private String name;
	/**
	 * orders stays a string, so sorting by it as text would put "10" before "9".
	 */
	private String orders;
	private String station_id;
	private String child_type;
	private String id;
	private String type;
	private String create_time;
	private String modify_time;

	public JsonCarServiceCategoriesInfo(String name, String orders, String station_id,
			String child_type, String id, String type, String create_time, String modify_time) {
		this.name = name;
		this.orders = orders;
		this.station_id = station_id;
		this.child_type = child_type;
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
}
