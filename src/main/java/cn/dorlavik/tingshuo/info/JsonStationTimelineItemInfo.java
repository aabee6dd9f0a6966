/*
 * Holds one timeline item, built by three constructors that each fill a different subset of
 * fields. The long one takes topic_id and host. The nine-argument one takes only the ids, title,
 * media, name and logo. The table one adds description and logo but not topic_id or host. Fields a
 * constructor skips stay null, and isFollow is the only private field a setter can change.
 */
package cn.dorlavik.tingshuo.info;

/**
 * One item of a station's timeline (a song or a programme), as parsed from "timeline", built
 * from a favourite or an offline download, or read back from the timeline table.
 */
public class JsonStationTimelineItemInfo {
	private String title;
	private String singer;
	private String mediaUrl;
	private String img;
	private String id;
	private String type;
	private String create_time;
	private String modify_time;
	/**
	 * Private follow flag with its own setter, separate from the public isCurrentPlay, which no
	 * constructor sets and so starts false.
	 */
	private boolean isFollow;
	private String orders;
	private String start_time;
	private String end_time;
	private String station_id;
	private String week_range;
	private String content_id;
	private String name;
	private String cover;
	private String binner;
	private String source;
	private String topic_id;
	private String host;
	private String logo;
	private String description;
	/** Marks the item the player is on, for the list that shows it. */
	public boolean isCurrentPlay;

	/**
	 * Takes title first and id fifth, while the nine-argument constructor takes id first and title
	 * second, so moving a call from one to the other means reordering the arguments; logo and
	 * description stay null.
	 */
	public JsonStationTimelineItemInfo(String title, String singer, String mediaUrl, String img,
			String id, String type, String create_time, String modify_time, boolean isFollow,
			String orders, String start_time, String end_time, String station_id, String week_range,
			String content_id, String name, String cover, String binner, String source, String topic_id,
			String host) {
		this.title = title;
		this.singer = singer;
		this.mediaUrl = mediaUrl;
		this.img = img;
		this.id = id;
		this.type = type;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.isFollow = isFollow;
		this.orders = orders;
		this.start_time = start_time;
		this.end_time = end_time;
		this.station_id = station_id;
		this.week_range = week_range;
		this.content_id = content_id;
		this.name = name;
		this.cover = cover;
		this.binner = binner;
		this.source = source;
		this.topic_id = topic_id;
		this.host = host;
	}

	/**
	 * Leaves singer, the times, orders, the schedule fields, station_id, cover, binner, source,
	 * topic_id, host and description null, so a getter for any of them returns null on an item
	 * built this way.
	 */
	public JsonStationTimelineItemInfo(String id, String title, String mediaUrl, String img,
			String type, String content_id, String name, String logo, boolean isFollow) {
		this.id = id;
		this.title = title;
		this.mediaUrl = mediaUrl;
		this.img = img;
		this.type = type;
		this.content_id = content_id;
		this.name = name;
		this.logo = logo;
		this.isFollow = isFollow;
	}

	/**
	 * is_follow 0 gives false and any other int, 1 or otherwise, gives true; topic_id and host
	 * stay null.
	 */
	public JsonStationTimelineItemInfo(long _id, String description, String title, String singer,
			String mediaUrl, String img, String id, String type, String create_time, String modify_time,
			int is_follow, String orders, String start_time, String end_time, String station_id,
			String week_range, String content_id, String name, String logo, String cover, String binner,
			String source) {
		// _id is the table's row number, which no caller needs.
		this.description = description;
		this.title = title;
		this.singer = singer;
		this.mediaUrl = mediaUrl;
		this.img = img;
		this.id = id;
		this.type = type;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.orders = orders;
		this.start_time = start_time;
		this.end_time = end_time;
		this.station_id = station_id;
		this.week_range = week_range;
		this.content_id = content_id;
		this.name = name;
		this.logo = logo;
		this.cover = cover;
		this.binner = binner;
		this.source = source;
		// The table keeps the follow flag as 0 or 1.
		this.isFollow = is_follow != 0;
	}

	public String getTitle() {
		return title;
	}

	public String getSinger() {
		return singer;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getImg() {
		return img;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getModify_time() {
		return modify_time;
	}

	public String getOrders() {
		return orders;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStation_id() {
		return station_id;
	}

	public String getWeek_range() {
		return week_range;
	}

	public String getContent_id() {
		return content_id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getBinner() {
		return binner;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Null unless the item came through the long constructor, the only one that sets topic_id and
	 * host.
	 */
	public String getTopic_id() {
		return topic_id;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Null on items from the long constructor, which has no logo argument.
	 */
	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}

	public boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
}
