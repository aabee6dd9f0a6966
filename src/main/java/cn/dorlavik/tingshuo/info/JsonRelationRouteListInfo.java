/*
 * Carries one followed route from the reply as strings, set once in the constructor, with no
 * getters in this class.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One route a user follows ("routes"), with the times its traffic is pushed.
 */
public class JsonRelationRouteListInfo {
	private String user_id;
	/**
	 * Start and end each carry a name plus longitude and latitude strings, none of them parsed
	 * here.
	 */
	private String start;
	private String start_longitude;
	private String start_latitude;
	private String end;
	private String end_longitude;
	private String end_latitude;
	/**
	 * is_push and the push_ date and times stay strings, and nothing here checks that
	 * push_start_time comes before push_end_time.
	 */
	private String is_push;
	private String push_date;
	private String push_start_time;
	private String push_end_time;
	private String id;
	private String create_time;
	private String modify_time;

	public JsonRelationRouteListInfo(String user_id, String start, String start_longitude,
			String start_latitude, String end, String end_longitude, String end_latitude, String is_push,
			String push_date, String push_start_time, String push_end_time, String id,
			String create_time, String modify_time) {
		this.user_id = user_id;
		this.start = start;
		this.start_longitude = start_longitude;
		this.start_latitude = start_latitude;
		this.end = end;
		this.end_longitude = end_longitude;
		this.end_latitude = end_latitude;
		this.is_push = is_push;
		this.push_date = push_date;
		this.push_start_time = push_start_time;
		this.push_end_time = push_end_time;
		this.id = id;
		this.create_time = create_time;
		this.modify_time = modify_time;
	}
}
