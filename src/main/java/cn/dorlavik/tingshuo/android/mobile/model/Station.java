/*
 * Describes one station: its ids, name, type, images, description, digital_url, play and favourite
 * figures, flags, and the program and topic on air as CurrentProgram and Topic, both of which are
 * Serializable too. Only the ids, the name, is_senior and the two client-side fields have setters;
 * everything else can only be read from outside the package.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.io.Serializable;
import java.util.List;

public class Station implements Serializable {
	String station_id;
	String name;
	/**
	 * A second identifier next to station_id; each has its own getter and setter.
	 */
	String id;
	String station_type;
	String logo;
	String banner;
	String description;
	String digital_url;
	String reminder_media;
	String tags;
	/**
	 * These counts arrive as strings, while is_favorite and live_user_count are ints.
	 */
	String favorite_count;
	String play_count;
	int play_way;
	int is_favorite;
	int live_user_count;
	CurrentProgram current_program;
	Topic current_topic;
	boolean is_collaborate;
	boolean is_senior;
	/**
	 * Read through isSeniorOpen(), not isIs_senior(); the two are separate flags.
	 */
	boolean isSeniorOpen;
	/**
	 * Set on the client only: a placeholder entry that stands for the list of local stations.
	 */
	boolean isLocalStationList;
	/**
	 * Client-side companion of isLocalStationList, read and written only through getmLocalStations
	 * and setmLocalStations.
	 */
	List<Station> mLocalStations;

	public String getStation_id() {
		return station_id;
	}
	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStation_type() {
		return station_type;
	}
	public String getLogo() {
		return logo;
	}
	public String getBanner() {
		return banner;
	}
	public String getDescription() {
		return description;
	}
	public String getDigital_url() {
		return digital_url;
	}
	public String getReminder_media() {
		return reminder_media;
	}
	public String getTags() {
		return tags;
	}
	public String getFavorite_count() {
		return favorite_count;
	}
	public String getPlay_count() {
		return play_count;
	}
	public int getPlay_way() {
		return play_way;
	}
	public int getIs_favorite() {
		return is_favorite;
	}
	public int getLive_user_count() {
		return live_user_count;
	}
	public CurrentProgram getCurrent_program() {
		return current_program;
	}
	public Topic getCurrent_topic() {
		return current_topic;
	}
	public boolean isIs_collaborate() {
		return is_collaborate;
	}
	public boolean isIs_senior() {
		return is_senior;
	}
	public void setIs_senior(boolean is_senior) {
		this.is_senior = is_senior;
	}
	public boolean isSeniorOpen() {
		return isSeniorOpen;
	}
	public boolean isLocalStationList() {
		return isLocalStationList;
	}
	public void setLocalStationList(boolean isLocalStationList) {
		this.isLocalStationList = isLocalStationList;
	}
	public List<Station> getmLocalStations() {
		return mLocalStations;
	}
	public void setmLocalStations(List<Station> mLocalStations) {
		this.mLocalStations = mLocalStations;
	}
}
