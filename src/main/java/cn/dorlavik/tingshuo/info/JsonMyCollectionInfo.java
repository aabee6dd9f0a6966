/*
 * Bundles one favorite entry as twenty private strings in three groups: eight describing the media
 * item, three from the favorites link itself, and nine describing the station. The positional
 * constructor fills all of them in that group order, and each field then has its own getter and
 * setter. Nothing is parsed, validated or cross-checked, so the object holds exactly the text or
 * nulls it was given.
 */
package cn.dorlavik.tingshuo.info;

public class JsonMyCollectionInfo {
	/**
	 * The media fields carry their own id, type and create/modify times, laid out like the Station
	 * group below.
	 */
	private String Media_title;
	private String Media_singer;
	private String Media_mediaUrl;
	private String Media_img;
	private String Media_id;// （节目id）
	private String Media_type;
	private String Media_create_time;
	private String Media_modify_time;

	/**
	 * These three ids are stored apart from Media_id and Station_id, and nothing here keeps them
	 * in agreement.
	 */
	private String favorites_user_id;
	private String favorites_station_id;
	private String favorites_content_id;

	/**
	 * The station group adds name, description, logo, tags and play way to the same id, type and
	 * timestamp fields the media group has.
	 */
	private String Station_name;
	private String Station_description;
	private String Station_logo;
	private String Station_tags;
	private String Station_play_way;
	private String Station_id;
	private String Station_type;
	private String Station_create_time;
	private String Station_modify_time;

	/**
	 * All twenty arguments are strings taken by position: media first, then favorites, then
	 * station. Swapping two compiles without complaint and stores the values in the wrong fields.
	 */
	public JsonMyCollectionInfo(String media_title, String media_singer,
			String media_mediaUrl, String media_img, String media_id,
			String media_type, String media_create_time,
			String media_modify_time, String favorites_user_id,
			String favorites_station_id, String favorites_content_id,
			String station_name, String station_description,
			String station_logo, String station_tags, String station_play_way,
			String station_id, String station_type,
			String station_create_time, String station_modify_time) {
		// Explicit call to Object's constructor, which does nothing beyond what the implicit call
		// would.
		super();
		Media_title = media_title;
		Media_singer = media_singer;
		Media_mediaUrl = media_mediaUrl;
		Media_img = media_img;
		Media_id = media_id;
		Media_type = media_type;
		Media_create_time = media_create_time;
		Media_modify_time = media_modify_time;
		this.favorites_user_id = favorites_user_id;
		this.favorites_station_id = favorites_station_id;
		this.favorites_content_id = favorites_content_id;
		Station_name = station_name;
		Station_description = station_description;
		Station_logo = station_logo;
		Station_tags = station_tags;
		Station_play_way = station_play_way;
		Station_id = station_id;
		Station_type = station_type;
		Station_create_time = station_create_time;
		Station_modify_time = station_modify_time;
	}

	public String getMedia_title() {
		return Media_title;
	}

	/**
	 * Setters replace only their own field, so changing the title leaves every other media value
	 * as it was.
	 */
	public void setMedia_title(String media_title) {
		Media_title = media_title;
	}

	public String getMedia_singer() {
		return Media_singer;
	}

	public void setMedia_singer(String media_singer) {
		Media_singer = media_singer;
	}

	public String getMedia_mediaUrl() {
		return Media_mediaUrl;
	}

	public void setMedia_mediaUrl(String media_mediaUrl) {
		Media_mediaUrl = media_mediaUrl;
	}

	public String getMedia_img() {
		return Media_img;
	}

	public void setMedia_img(String media_img) {
		Media_img = media_img;
	}

	/**
	 * Read independently of getFavorites_content_id, since the two are set separately and may
	 * differ.
	 */
	public String getMedia_id() {
		return Media_id;
	}

	public void setMedia_id(String media_id) {
		Media_id = media_id;
	}

	public String getMedia_type() {
		return Media_type;
	}

	public void setMedia_type(String media_type) {
		Media_type = media_type;
	}

	public String getMedia_create_time() {
		return Media_create_time;
	}

	public void setMedia_create_time(String media_create_time) {
		Media_create_time = media_create_time;
	}

	public String getMedia_modify_time() {
		return Media_modify_time;
	}

	public void setMedia_modify_time(String media_modify_time) {
		Media_modify_time = media_modify_time;
	}

	public String getFavorites_user_id() {
		return favorites_user_id;
	}

	public void setFavorites_user_id(String favorites_user_id) {
		this.favorites_user_id = favorites_user_id;
	}

	public String getFavorites_station_id() {
		return favorites_station_id;
	}

	public void setFavorites_station_id(String favorites_station_id) {
		this.favorites_station_id = favorites_station_id;
	}

	public String getFavorites_content_id() {
		return favorites_content_id;
	}

	public void setFavorites_content_id(String favorites_content_id) {
		this.favorites_content_id = favorites_content_id;
	}

	public String getStation_name() {
		return Station_name;
	}

	public void setStation_name(String station_name) {
		Station_name = station_name;
	}

	public String getStation_description() {
		return Station_description;
	}

	public void setStation_description(String station_description) {
		Station_description = station_description;
	}

	public String getStation_logo() {
		return Station_logo;
	}

	public void setStation_logo(String station_logo) {
		Station_logo = station_logo;
	}

	public String getStation_tags() {
		return Station_tags;
	}

	public void setStation_tags(String station_tags) {
		Station_tags = station_tags;
	}

	public String getStation_play_way() {
		return Station_play_way;
	}

	public void setStation_play_way(String station_play_way) {
		Station_play_way = station_play_way;
	}

	/**
	 * The station record's own id, read separately from getFavorites_station_id.
	 */
	public String getStation_id() {
		return Station_id;
	}

	public void setStation_id(String station_id) {
		Station_id = station_id;
	}

	public String getStation_type() {
		return Station_type;
	}

	public void setStation_type(String station_type) {
		Station_type = station_type;
	}

	public String getStation_create_time() {
		return Station_create_time;
	}

	public void setStation_create_time(String station_create_time) {
		Station_create_time = station_create_time;
	}

	/**
	 * Timestamps here and in the media group stay raw strings, with no parsing or ordering check
	 * between create and modify time.
	 */
	public String getStation_modify_time() {
		return Station_modify_time;
	}

	public void setStation_modify_time(String station_modify_time) {
		Station_modify_time = station_modify_time;
	}

}
