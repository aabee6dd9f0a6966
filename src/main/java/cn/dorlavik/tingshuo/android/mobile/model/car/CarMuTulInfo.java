/*
 * Mutable carrier of one action and its details: actionType; topic, comment and station ids; a
 * city name; the id and name of the user being replied to; car brand, model, driving age and
 * plate; an int judge; and share text and URL.
 */
package cn.dorlavik.tingshuo.android.mobile.model.car;

public class CarMuTulInfo {
	String actionType;
	String topic_id;
	/**
	 * comment_id and city_name have setters but no getters, so outside the package they can only
	 * be written.
	 */
	String comment_id;
	String city_name;
	String reply_uid;
	String reply_uname;
	String brand;
	String car_model;
	String driving_age;
	String plate;
	/**
	 * The only int field; it is 0 until setJudge is called.
	 */
	int judge;
	String shareContent;
	String shareUrl;
	/**
	 * Read-only: getStation_id has no matching setter.
	 */
	String station_id;

	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getReply_uid() {
		return reply_uid;
	}
	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}
	public String getReply_uname() {
		return reply_uname;
	}
	public void setReply_uname(String reply_uname) {
		this.reply_uname = reply_uname;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCar_model() {
		return car_model;
	}
	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}
	public String getDriving_age() {
		return driving_age;
	}
	public void setDriving_age(String driving_age) {
		this.driving_age = driving_age;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public int getJudge() {
		return judge;
	}
	public void setJudge(int judge) {
		this.judge = judge;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getStation_id() {
		return station_id;
	}
}
