/*
 * Mutable action description: actionType, activity, host and station ids, a link URL and a title.
 * Every field except title has a getter and a setter; title can only be written, through setTitle.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user.messagehtml;

public class MessageHtmlInfo {
	String actionType;
	String activityId;
	String hostId;
	String linkUrl;
	String stationId;
	String title;

	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getHostId() {
		return hostId;
	}
	public void setHostId(String hostId) {
		this.hostId = hostId;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
