/*
 * Holds one traffic report as plain strings, set once through one of two constructors and read
 * through getters; there are no setters, so a report does not change after it is built. The map
 * clustering parses latitude and longitude as numbers and skips a report whose text is not a
 * number. The marker view picks between description and mediaDuration by contentType.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One traffic report ("traffics"): a voice clip (media_url, media_duration) or a text
 * (description) at a place, with its traffic type. Read back from the traffic_chat table it also
 * carries the row number and the user of this app.
 */
public class JsonTrafficInfo {
	/**
	 * Filled only by the longer constructor and 0 otherwise; no getter reads it.
	 */
	private int _id;
	private String id;
	private String userId;
	/**
	 * Shown in the marker view when contentType is anything other than "media".
	 */
	private String description;
	/**
	 * Kept as text; a value that does not parse as a double drops the report from the map's
	 * clusters.
	 */
	private String latitude;
	private String longitude;
	private String mediaUrl;
	private String mediaDuration;
	private String type;
	private String createTime;
	private String modifyTime;
	/**
	 * "media", in any case, marks a voice clip whose mediaDuration is shown; any other value shows
	 * the description.
	 */
	private String contentType;
	private String app_user_id;

	/**
	 * Leaves _id at 0 and app_user_id null.
	 */
	public JsonTrafficInfo(String id, String userId, String description, String latitude,
			String longitude, String mediaUrl, String mediaDuration, String type, String createTime,
			String modifyTime, String contentType) {
		this.id = id;
		this.userId = userId;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.mediaUrl = mediaUrl;
		this.mediaDuration = mediaDuration;
		this.type = type;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.contentType = contentType;
	}

	/**
	 * Also takes the row number and the app user; the other fields take the same arguments in the
	 * same order as the shorter constructor.
	 */
	public JsonTrafficInfo(int _id, String id, String userId, String description, String latitude,
			String longitude, String mediaUrl, String mediaDuration, String type, String createTime,
			String modifyTime, String contentType, String app_user_id) {
		this._id = _id;
		this.id = id;
		this.userId = userId;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.mediaUrl = mediaUrl;
		this.mediaDuration = mediaDuration;
		this.type = type;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.contentType = contentType;
		this.app_user_id = app_user_id;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getDescription() {
		return description;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getMediaDuration() {
		return mediaDuration;
	}

	public String getType() {
		return type;
	}

	/**
	 * The marker view puts this before the report's body only when it is not empty.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getContentType() {
		return contentType;
	}

	public String getApp_user_id() {
		return app_user_id;
	}
}
