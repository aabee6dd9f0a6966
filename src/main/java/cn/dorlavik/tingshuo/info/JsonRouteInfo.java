/*
 * Holds one saved route. The constructor sets every field from the table except the route state,
 * which stays null until setRouteStateInfo is called, so getRouteStateInfo must be null-checked
 * for a route that has not been given one.
 */
package cn.dorlavik.tingshuo.info;

import rsk.TSRouteInfo;

/**
 * One saved route (table my_route): start and end points and titles, the route's length and
 * its reminder settings; the route kit's state for it is attached while the list shows it.
 */
public class JsonRouteInfo {
	/**
	 * Stored by the constructor but, unlike every other field, has no getter.
	 */
	private int _id;
	private String activityDate;
	private String activityTime;
	/**
	 * coords and lcodes are passed through as strings, and this class neither splits nor checks
	 * them.
	 */
	private String coords;
	/**
	 * Coordinates are kept as strings, and endX/endY and startX/startY are only passed through.
	 */
	private String endX;
	private String endY;
	private String lcodes;
	private String reminderType;
	private String startX;
	private String startY;
	private String strId;
	private String title;
	private String routeLength;
	private String startTitle;
	private String endTitle;
	/**
	 * The only field with a setter, so the same object can have its route state replaced while it
	 * is shown.
	 */
	private TSRouteInfo routeStateInfo;

	public JsonRouteInfo(int _id, String activityDate, String activityTime, String coords,
			String endX, String endY, String lcodes, String reminderType, String startX, String startY,
			String strId, String title, String routeLength, String startTitle, String endTitle) {
		this._id = _id;
		this.activityDate = activityDate;
		this.activityTime = activityTime;
		this.coords = coords;
		this.endX = endX;
		this.endY = endY;
		this.lcodes = lcodes;
		this.reminderType = reminderType;
		this.startX = startX;
		this.startY = startY;
		this.strId = strId;
		this.title = title;
		this.routeLength = routeLength;
		this.startTitle = startTitle;
		this.endTitle = endTitle;
	}

	public String getActivityDate() {
		return activityDate;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public String getCoords() {
		return coords;
	}

	public String getEndX() {
		return endX;
	}

	public String getEndY() {
		return endY;
	}

	public String getLcodes() {
		return lcodes;
	}

	public String getReminderType() {
		return reminderType;
	}

	public String getStartX() {
		return startX;
	}

	public String getStartY() {
		return startY;
	}

	public String getStrId() {
		return strId;
	}

	public String getTitle() {
		return title;
	}

	public String getRouteLength() {
		return routeLength;
	}

	public String getStartTitle() {
		return startTitle;
	}

	public String getEndTitle() {
		return endTitle;
	}

	public TSRouteInfo getRouteStateInfo() {
		return routeStateInfo;
	}

	public void setRouteStateInfo(TSRouteInfo routeStateInfo) {
		this.routeStateInfo = routeStateInfo;
	}
}
