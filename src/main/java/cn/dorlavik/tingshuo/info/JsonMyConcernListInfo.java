/*
 * Holds one followed item's details as strings, plus a numeric id and a follow flag, with a getter
 * and setter for each field. Both constructors hand their values to init, which copies everything
 * except the flag. Only the first constructor sets the follow flag, and only the second sets the
 * banner from an argument.
 */
package cn.dorlavik.tingshuo.info;

public class JsonMyConcernListInfo {
	private String user_id;
	private String followings_id;
	private String create_time;
	private String modify_time;
	private String name;
	private String description;
	private String logo;
	private String play_way;
	private String following_type;
	private String binner;
	/**
	 * Kept as an int, separate from the string followings_id, so the two are independent values
	 * with their own setters.
	 */
	private int following_id;
	/**
	 * Stays false unless set by the first constructor or by setFollow, because init never assigns
	 * it.
	 */
	private boolean isFollow;
	
	/**
	 * Stores the flag first, then passes the banner field's own current value to init. At this
	 * point that value is still null, so objects built here keep a null banner until setBinner is
	 * called.
	 */
	public JsonMyConcernListInfo(String user_id, String followings_id, String create_time, String modify_time, String name, String description, String logo, String play_way, String following_type, int following_id, boolean isFollow) {
		this.isFollow = isFollow;
		init(user_id, followings_id, create_time, modify_time, name, description, logo, play_way, following_type, following_id, binner);
	}

	/**
	 * Leaves isFollow at its default of false.
	 */
	public JsonMyConcernListInfo(String user_id, String followings_id, String create_time, String modify_time, String name, String description, String logo, String play_way, String following_type, int following_id, String binner) {
		init(user_id, followings_id, create_time, modify_time, name, description, logo, play_way, following_type, following_id, binner);
	}


	/**
	 * Both constructors call this so the eleven copied fields are assigned in one place. Adding a
	 * field means extending this signature and both callers.
	 */
	private void init(String user_id, String followings_id, String create_time, String modify_time, String name, String description, String logo, String play_way, String following_type, int following_id, String binner) {
		this.user_id = user_id;
		this.followings_id = followings_id;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.name = name;
		this.description = description;
		this.logo = logo;
		this.play_way = play_way;
		this.following_type = following_type;
		this.binner = binner;
		this.following_id = following_id;
	}
	
	

	public String getBinner() {
		return binner;
	}

	public void setBinner(String binner) {
		this.binner = binner;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFollowings_id() {
		return followings_id;
	}

	public void setFollowings_id(String followings_id) {
		this.followings_id = followings_id;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPlay_way() {
		return play_way;
	}

	public void setPlay_way(String play_way) {
		this.play_way = play_way;
	}

	public String getFollowing_type() {
		return following_type;
	}

	public void setFollowing_type(String following_type) {
		this.following_type = following_type;
	}

	public int getFollowing_id() {
		return following_id;
	}

	public void setFollowing_id(int following_id) {
		this.following_id = following_id;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	
}
