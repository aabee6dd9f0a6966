package cn.dorlavik.tingshuo.info;

/**
 * One row of the play history (table media_history): the media and when it was played.
 */
public class DBMediaInfo {
	private int _id;
	private String media_id;
	private String title;
	private String singer;
	private String url;
	private String img;
	private long play_time;

	public DBMediaInfo(int _id, String media_id, String title, String singer, String url,
			String img, long play_time) {
		this._id = _id;
		this.media_id = media_id;
		this.title = title;
		this.singer = singer;
		this.url = url;
		this.img = img;
		this.play_time = play_time;
	}

	public String getTitle() {
		return title;
	}

	public String getSinger() {
		return singer;
	}

	public String getImg() {
		return img;
	}

	public long getPlay_time() {
		return play_time;
	}
}
