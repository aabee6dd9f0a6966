/*
 * Holds a station's descriptive strings and its list of timeline items. The constructor fills them
 * once, and afterwards they change only through setters. Field declarations are mixed in among the
 * accessors rather than grouped at the top. Other code reads it through the getters, for example
 * to build a download record from a station and one timeline item.
 */
package cn.dorlavik.tingshuo.info;

import java.util.List;

public class JsonStationInfo {
	private String name;

	/**
	 * Takes the type and rights as _type_station and _rights and stores them in type_station and
	 * rights. The argument order differs from the field order, so callers must match this
	 * signature position by position.
	 */
	public JsonStationInfo(String name, String logo,
			String description_station, String id, String _type_station,
			String tags, String play_way, String create_time,
			String modify_time, String cover, String binner, String _rights,
			List<JsonStationTimelineItemInfo> timeline) {
		super();
		this.name = name;
		this.logo = logo;
		this.description_station = description_station;
		this.id = id;
		this.type_station = _type_station;
		this.tags = tags;
		this.play_way = play_way;
		this.create_time = create_time;
		this.modify_time = modify_time;
		this.cover = cover;
		this.binner = binner;
		this.rights = _rights;
		// Keeps the caller's list reference as given, so later changes to that list show up here,
		// and the reverse.
		this.timeline = timeline;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	private String rights;

	public String getBinner() {
		return binner;
	}

	public void setBinner(String binner) {
		this.binner = binner;
	}

	private String binner;
	private String cover;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	private String logo;
	private String description_station;
	private String id;
	private String type_station;
	private String tags;
	private String play_way;
	private String create_time;
	private String modify_time;
	private List<JsonStationTimelineItemInfo> timeline;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getPlay_way() {
		return play_way;
	}

	public void setPlay_way(String play_way) {
		this.play_way = play_way;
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

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDescription_station() {
		return description_station;
	}

	public void setDescription_station(String description_station) {
		this.description_station = description_station;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_station() {
		return type_station;
	}

	public void setType_station(String type_station) {
		this.type_station = type_station;
	}

	public List<JsonStationTimelineItemInfo> getTimeline() {
		return timeline;
	}

	public void setTimeline(List<JsonStationTimelineItemInfo> timeline) {
		this.timeline = timeline;
	}

	/**
	 * Lists name, logo, description, id, type, tags, play way, both times and the timeline, but
	 * leaves out rights, binner and cover. The timeline prints through each item's own toString.
	 */
	@Override
	public String toString() {
		return "JsonStationInfo [name=" + name + ", logo=" + logo
				+ ", description_station=" + description_station + ", id="
				+ id + ", type_station=" + type_station + ", tags=" + tags
				+ ", play_way=" + play_way + ", create_time=" + create_time
				+ ", modify_time=" + modify_time + ", timeline=" + timeline
				+ "]";
	}

}
