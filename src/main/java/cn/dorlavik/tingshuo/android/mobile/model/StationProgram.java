/*
 * A playable program of a station: its id, title, media_url and owning station_id. is_favorite is
 * an int and the only field with a setter, so callers can update it in place.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class StationProgram {
	String program_id;
	String title;
	String media_url;
	String station_id;
	int is_favorite;

	public String getProgram_id() {
		return program_id;
	}
	public String getTitle() {
		return title;
	}
	public String getMedia_url() {
		return media_url;
	}
	public String getStation_id() {
		return station_id;
	}
	public int getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}
}
