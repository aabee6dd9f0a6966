package cn.dorlavik.tingshuo.android.mobile.model.user;

public class Favor {
	int id;
	String station_id;
	String content_id;
	String content_type;
	String station_type;
	ContentInfo content_info;
	/**
	 * Set on the client only: the favourite was cancelled in this list, or the row is expanded.
	 */
	boolean isCanceledFavor;
	boolean isExpand;

	public int getId() {
		return id;
	}
	public String getStation_id() {
		return station_id;
	}
	public String getContent_id() {
		return content_id;
	}
	public String getContent_type() {
		return content_type;
	}
	public String getStation_type() {
		return station_type;
	}
	public ContentInfo getContent_info() {
		return content_info;
	}
	public boolean isCanceledFavor() {
		return isCanceledFavor;
	}
	public void setCanceledFavor(boolean isCanceledFavor) {
		this.isCanceledFavor = isCanceledFavor;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	/**
	 * The favorited item as the list shows it: its name, a line of info and a logo URL.
	 */
	public static class ContentInfo {
		String name;
		String info;
		String logo;
		public String getName() {
			return name;
		}
		public String getInfo() {
			return info;
		}
		public String getLogo() {
			return logo;
		}
	}
}
