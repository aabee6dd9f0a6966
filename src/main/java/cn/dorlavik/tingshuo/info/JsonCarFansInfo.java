/*
 * Holds one car-club station with the strings the parser passes in. It has no getters, so nothing
 * reads these fields back through this class.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One car-club station ("stations") and whether the user follows it.
 */
public class JsonCarFansInfo {
	private String address;
	private String name;
	private String description;
	/**
	 * Kept as the reply's string rather than turned into a boolean.
	 */
	private String is_following;
	private String type;
	private String create_time;
	private String modify_time;
	private String id;

	public JsonCarFansInfo(String address, String name, String description, String is_following,
			String type, String create_time, String modify_time, String id) {
		this.address = address;
		this.name = name;
		this.description = description;
		this.is_following = is_following;
		this.type = type;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.id = id;
	}
}
