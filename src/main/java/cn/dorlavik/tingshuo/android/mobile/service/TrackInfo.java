/*
 * Serializable holder for one track's name, URL, cover, description, category, path and duration.
 * It offers a no-argument constructor, a name-and-URL constructor and a constructor that sets
 * every field.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import java.io.Serializable;

public class TrackInfo implements Serializable{
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	
	/**
	 * The fields are package-private, so classes in the service package can read and write them
	 * without the accessors.
	 */
	String name;
	String url;
	String cover;
	String description;
	String category;
	String path;
	/**
	 * Stays 0 when the no-argument or two-argument constructor is used.
	 */
	int duration;
	
	public TrackInfo() {

	}
	
	/**
	 * Leaves cover, description, category and path null, so anything reading them must handle
	 * null.
	 */
	public TrackInfo(String name, String url) {
		super();
		this.name = name;
		this.url = url;
	}

	public TrackInfo(String name, String url, String cover, String description,
			String category, String path, int duration) {
		super();
		this.name = name;
		this.url = url;
		this.cover = cover;
		this.description = description;
		this.category = category;
		this.path = path;
		this.duration = duration;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
