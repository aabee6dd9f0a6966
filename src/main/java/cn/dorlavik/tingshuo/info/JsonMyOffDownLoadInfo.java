package cn.dorlavik.tingshuo.info;

/**
 * One downloaded media item with a copy of its album, flattened into album_ and media_ fields.
 */
public class JsonMyOffDownLoadInfo {
	/**
	 * Only the full constructor or setIndex_id sets this. The station constructor leaves it at 0.
	 */
	private int index_id;
	private long timeCreateToDownload;
	private String album_id;
	private String album_name;
	private String album_description;
	private String album_logo;
	private String album_play_way;
	private String album_create_way;
	private String album_banner;
	private String album_day_range;
	private String album_cover;
	private String album_type;
	private String album_create_time;

	private String media_id;
	private String media_title;
	private String media_singer;
	private String media_Url;
	private String media_img;
	/**
	 * When built from a timeline item this is 1 for a followed item and 0 otherwise.
	 */
	private int media_is_favorite;
	private String media_type;
	/**
	 * The station constructor always starts this at 0. Other values come only from the full
	 * constructor or the setter.
	 */
	private int download_state;

	/**
	 * Takes every field, including index_id, which the station constructor never sets.
	 */
	public JsonMyOffDownLoadInfo(int index_id, long timeCreateToDownload, String album_id, String album_name, String album_description,
			String album_logo, String album_play_way, String album_create_way, String album_banner, String album_day_range, String album_cover,
			String album_type, String album_create_time, String media_id, String media_title, String media_singer, String media_Url, String media_img,
			int media_is_favorite, String media_type, int download_state) {
		super();
		this.index_id = index_id;
		this.timeCreateToDownload = timeCreateToDownload;
		this.album_id = album_id;
		this.album_name = album_name;
		this.album_description = album_description;
		this.album_logo = album_logo;
		this.album_play_way = album_play_way;
		this.album_create_way = album_create_way;
		this.album_banner = album_banner;
		this.album_day_range = album_day_range;
		this.album_cover = album_cover;
		this.album_type = album_type;
		this.album_create_time = album_create_time;

		this.media_id = media_id;
		this.media_title = media_title;
		this.media_singer = media_singer;
		this.media_Url = media_Url;
		this.media_img = media_img;
		this.media_is_favorite = media_is_favorite;
		this.media_type = media_type;

		this.download_state = download_state;
	}
	
	
	/**
	 * Builds a new entry from a station and one of its timeline items. Both arguments must be
	 * non-null, or this throws NullPointerException.
	 */
	public JsonMyOffDownLoadInfo(long timeStampNow, JsonStationInfo jsonStationInfo, JsonStationTimelineItemInfo jsonStationtimeLineItemInfo){
		// timeStampNow is stored as given, in whatever unit the caller uses.
		timeCreateToDownload =  timeStampNow;
		album_id = jsonStationInfo.getId();
		album_name = jsonStationInfo.getName();
		album_description = jsonStationInfo.getDescription_station();
		album_logo = jsonStationInfo.getLogo();
		album_play_way = jsonStationInfo.getPlay_way();
		// The station supplies no create way, day range or type. These three fields are set to
		// empty strings rather than left null.
		album_create_way  = "";
		// The station's binner value becomes album_banner.
		album_banner = jsonStationInfo.getBinner();
		album_day_range = "";
		album_cover = jsonStationInfo.getCover();
		album_type = "";
		album_create_time = jsonStationInfo.getCreate_time();

		media_id = jsonStationtimeLineItemInfo.getId();
		media_title = jsonStationtimeLineItemInfo.getTitle();
		media_singer = jsonStationtimeLineItemInfo.getSinger();
		media_Url = jsonStationtimeLineItemInfo.getMediaUrl();
		media_img = jsonStationtimeLineItemInfo.getImg();
		// The boolean follow flag is stored as an int: true becomes 1 and false becomes 0.
		media_is_favorite = jsonStationtimeLineItemInfo.getIsFollow()?1:0;
		media_type = jsonStationtimeLineItemInfo.getType();
		download_state = 0;
	}

	/**
	 * @return the index_id
	 */
	public int getIndex_id() {
		return index_id;
	}

	/**
	 * @param index_id
	 *            the index_id to set
	 */
	public void setIndex_id(int index_id) {
		this.index_id = index_id;
	}

	/**
	 * @return the timeCreateToDownload
	 */
	public long getTimeCreateToDownload() {
		return timeCreateToDownload;
	}

	/**
	 * @param timeCreateToDownload
	 *            the timeCreateToDownload to set
	 */
	public void setTimeCreateToDownload(long timeCreateToDownload) {
		this.timeCreateToDownload = timeCreateToDownload;
	}

	/**
	 * @return the album_id
	 */
	public String getAlbum_id() {
		return album_id;
	}

	/**
	 * @param album_id
	 *            the album_id to set
	 */
	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	/**
	 * @return the album_name
	 */
	public String getAlbum_name() {
		return album_name;
	}

	/**
	 * @param album_name
	 *            the album_name to set
	 */
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	/**
	 * @return the album_description
	 */
	public String getAlbum_description() {
		return album_description;
	}

	/**
	 * @param album_description
	 *            the album_description to set
	 */
	public void setAlbum_description(String album_description) {
		this.album_description = album_description;
	}

	/**
	 * @return the album_logo
	 */
	public String getAlbum_logo() {
		return album_logo;
	}

	/**
	 * @param album_logo
	 *            the album_logo to set
	 */
	public void setAlbum_logo(String album_logo) {
		this.album_logo = album_logo;
	}

	/**
	 * @return the album_play_way
	 */
	public String getAlbum_play_way() {
		return album_play_way;
	}

	/**
	 * @param album_play_way
	 *            the album_play_way to set
	 */
	public void setAlbum_play_way(String album_play_way) {
		this.album_play_way = album_play_way;
	}

	/**
	 * @return the album_create_way
	 */
	public String getAlbum_create_way() {
		return album_create_way;
	}

	/**
	 * @param album_create_way
	 *            the album_create_way to set
	 */
	public void setAlbum_create_way(String album_create_way) {
		this.album_create_way = album_create_way;
	}

	/**
	 * @return the album_banner
	 */
	public String getAlbum_banner() {
		return album_banner;
	}

	/**
	 * @param album_banner
	 *            the album_banner to set
	 */
	public void setAlbum_banner(String album_banner) {
		this.album_banner = album_banner;
	}

	/**
	 * @return the album_day_range
	 */
	public String getAlbum_day_range() {
		return album_day_range;
	}

	/**
	 * @param album_day_range
	 *            the album_day_range to set
	 */
	public void setAlbum_day_range(String album_day_range) {
		this.album_day_range = album_day_range;
	}

	/**
	 * @return the album_cover
	 */
	public String getAlbum_cover() {
		return album_cover;
	}

	/**
	 * @param album_cover
	 *            the album_cover to set
	 */
	public void setAlbum_cover(String album_cover) {
		this.album_cover = album_cover;
	}

	/**
	 * @return the album_type
	 */
	public String getAlbum_type() {
		return album_type;
	}

	/**
	 * @param album_type
	 *            the album_type to set
	 */
	public void setAlbum_type(String album_type) {
		this.album_type = album_type;
	}

	/**
	 * @return the album_create_time
	 */
	public String getAlbum_create_time() {
		return album_create_time;
	}

	/**
	 * @param album_create_time
	 *            the album_create_time to set
	 */
	public void setAlbum_create_time(String album_create_time) {
		this.album_create_time = album_create_time;
	}

	/**
	 * @return the media_id
	 */
	public String getMedia_id() {
		return media_id;
	}

	/**
	 * @param media_id
	 *            the media_id to set
	 */
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	/**
	 * @return the media_title
	 */
	public String getMedia_title() {
		return media_title;
	}

	/**
	 * @param media_title
	 *            the media_title to set
	 */
	public void setMedia_title(String media_title) {
		this.media_title = media_title;
	}

	/**
	 * @return the media_singer
	 */
	public String getMedia_singer() {
		return media_singer;
	}

	/**
	 * @param media_singer
	 *            the media_singer to set
	 */
	public void setMedia_singer(String media_singer) {
		this.media_singer = media_singer;
	}

	/**
	 * @return the media_Url
	 */
	public String getMedia_Url() {
		return media_Url;
	}

	/**
	 * @param media_Url
	 *            the media_Url to set
	 */
	public void setMedia_Url(String media_Url) {
		this.media_Url = media_Url;
	}

	/**
	 * @return the media_img
	 */
	public String getMedia_img() {
		return media_img;
	}

	/**
	 * @param media_img
	 *            the media_img to set
	 */
	public void setMedia_img(String media_img) {
		this.media_img = media_img;
	}

	/**
	 * @return the media_is_favorite
	 */
	public int getMedia_is_favorite() {
		return media_is_favorite;
	}

	/**
	 * @param media_is_favorite
	 *            the media_is_favorite to set
	 */
	public void setMedia_is_favorite(int media_is_favorite) {
		this.media_is_favorite = media_is_favorite;
	}

	/**
	 * @return the media_type
	 */
	public String getMedia_type() {
		return media_type;
	}

	/**
	 * @param media_type
	 *            the media_type to set
	 */
	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	/**
	 * @return the download_state
	 */
	public int getDownload_state() {
		return download_state;
	}

	/**
	 * @param download_state
	 *            the download_state to set
	 */
	public void setDownload_state(int download_state) {
		this.download_state = download_state;
	}
}
