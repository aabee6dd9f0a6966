/*
 * Holds one car-service content entry as twelve private strings. The constructor sets all of them
 * at once, and getter and setter pairs read or replace them one at a time. No field is parsed or
 * checked, so each value is exactly the text, or null, that the caller supplied.
 */
package cn.dorlavik.tingshuo.info;

public class JsonCarServiceContentInfo {
	private String content_content;
	private String content_title;
	/**
	 * Kept as text like every other field, with no conversion in this class.
	 */
	private String content_is_favorite;
	private String content_type;
	private String content_create_time;
	private String content_modify_time;
	private String station_id;
	private String category_id;
	/**
	 * create_time and modify_time are separate from the content_ timestamps above and come from
	 * their own constructor arguments.
	 */
	private String create_time;
	private String modify_time;
	/**
	 * content_id and id are two distinct fields, and setting one never changes the other.
	 */
	private String content_id;
	private String id;
	
	
	/**
	 * Arguments are assigned in the order the fields are declared. Since all twelve are strings,
	 * swapping two of them still compiles and silently stores the values in the wrong fields.
	 */
	public JsonCarServiceContentInfo(String content_content,String content_title,String content_is_favorite,
			String content_type,String content_create_time,String content_modify_time,String station_id,
			String category_id,String create_time,String modify_time,String content_id,String id){
		this.content_content = content_content;
		this.content_title = content_title;
		this.content_is_favorite = content_is_favorite;
		this.content_type = content_type;
		this.content_create_time = content_create_time;
		this.content_modify_time = content_modify_time;
		this.station_id = station_id;
		this.category_id = category_id;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.content_id = content_id;
		this.id = id;
	}


	public String getContent_content() {
		return content_content;
	}


	public void setContent_content(String content_content) {
		this.content_content = content_content;
	}


	public String getContent_title() {
		return content_title;
	}


	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}


	public String getContent_is_favorite() {
		return content_is_favorite;
	}


	public void setContent_is_favorite(String content_is_favorite) {
		this.content_is_favorite = content_is_favorite;
	}


	public String getContent_type() {
		return content_type;
	}


	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}


	public String getContent_create_time() {
		return content_create_time;
	}


	public void setContent_create_time(String content_create_time) {
		this.content_create_time = content_create_time;
	}


	public String getContent_modify_time() {
		return content_modify_time;
	}


	public void setContent_modify_time(String content_modify_time) {
		this.content_modify_time = content_modify_time;
	}


	


	public String getStation_id() {
		return station_id;
	}


	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}


	public String getCategory_id() {
		return category_id;
	}


	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}


	public String getCreate_time() {
		return create_time;
	}


	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}


	public String getModify_time() {
		return modify_time;
	}


	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}


	public String getContent_id() {
		return content_id;
	}


	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}


	public String getId() {
		return id;
	}


	/**
	 * Each setter replaces only its own field and has no other effect on the object.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	
	
}
