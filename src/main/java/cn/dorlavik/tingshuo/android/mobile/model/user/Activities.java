/*
 * Mutable record of one activity entry, exposed through plain accessors: ids, title, status, time
 * difference, apply count and read flag, plus a delete toggle. Nothing is validated, so every int
 * stays 0 and the title stays null until set.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class Activities {

	int id;
	int activity_id;
	String title;
	int station_id;
	int status_type;
	int time_diff;
	int apply_count;
	int is_read;//0未读1已读
	/**
	 * The bean accessors for this boolean are isShowDelete and setShowDelete, so property-based
	 * tools see it as showDelete; it defaults to false.
	 */
	boolean isShowDelete;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStation_id() {
		return station_id;
	}
	public void setStation_id(int station_id) {
		this.station_id = station_id;
	}
	public int getStatus_type() {
		return status_type;
	}
	public void setStatus_type(int status_type) {
		this.status_type = status_type;
	}
	public int getTime_diff() {
		return time_diff;
	}
	public void setTime_diff(int time_diff) {
		this.time_diff = time_diff;
	}
	public int getApply_count() {
		return apply_count;
	}
	public void setApply_count(int apply_count) {
		this.apply_count = apply_count;
	}
	public int getIs_read() {
		return is_read;
	}
	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
	public boolean isShowDelete() {
		return isShowDelete;
	}
	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
	@Override
	public String toString() {
		// Prints every field, including the delete toggle, in declaration order; a null title
		// prints as the word null.
		return "Activities [id=" + id + ", activity_id=" + activity_id
				+ ", title=" + title + ", station_id=" + station_id
				+ ", status_type=" + status_type + ", time_diff=" + time_diff
				+ ", apply_count=" + apply_count + ", is_read=" + is_read
				+ ", isShowDelete=" + isShowDelete + "]";
	}
	
	
	
}
