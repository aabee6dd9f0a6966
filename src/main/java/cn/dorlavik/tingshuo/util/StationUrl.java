/*
 * Collects the endpoint URLs the app calls as string constants, nearly all built by appending a
 * path to one shared API base so that base can be changed in one place. The paths fall into areas
 * such as user, catalog, statuses, station, favorites, relationship, route, point-of-interest,
 * traffic, file, auto-service and search. The class holds no state and no methods, and callers
 * read the constants directly.
 */
package cn.dorlavik.tingshuo.util;


public class StationUrl {
	
	/**
	 * Base for every endpoint built by concatenation; the two file upload constants and
	 * ACTIVITY_URL spell out their hosts in full and would not follow a change here.
	 */
	private static final String WEB_HOST = "http://api.radio.example/v3";
	
	public static final String API_USER_LOGIN = WEB_HOST + "/user/login";
	
	public static final String API_USRE_REGISTER = WEB_HOST + "/user/register";
	
	public static final String API_USER_BIND = WEB_HOST + "/user/bind";
	
	public static final String API_USER_ITEMS = WEB_HOST + "/catalog/items";
	
	public static final String API_STATUS_CREATE = WEB_HOST + "/statuses/create";
	
	public static final String API_STATUS_GET = WEB_HOST + "/statuses/get";
	
	public static final String API_STATUS_REMOVE = WEB_HOST + "/statuses/REMOVE";
	
	public static final String API_STATION_TIMELINE = WEB_HOST + "/station/timeline";
	
	public static final String API_STATION_TOPIC = WEB_HOST + "/station/topic";
	
	public static final String API_STATION_BBS = WEB_HOST + "/station/bbs";
	
	public static final String API_STATION_COMMENT = WEB_HOST + "/station/comment";
	
	/**
	 * Resolves to the same URL as API_STATUS_CREATE, since both append the same path to the base.
	 */
	public static final String API_STATUSES_CREATE = WEB_HOST + "/statuses/create";
	
	public static final String API_CAR_FANS_TIMELINE = WEB_HOST + "/carfans/timeline";
	
	public static final String API_FAVORITES_CREATE = WEB_HOST + "/favorites/create";
	
	public static final String API_FAVORITES_LIST = WEB_HOST + "/favorites/list";
	
	public static final String API_FAVORITES_REMOVE = WEB_HOST + "/favorites/remove";
	
	public static final String API_TOPIC_COMMENT = WEB_HOST + "/topic/comment";
	
	public static final String API_RELATIONSHIP_FOLLOWINGS = WEB_HOST + "/relationship/followings"; 
	
	public static final String API_RELATIONSHIP_FOLLOW = WEB_HOST + "/relationship/follow";
	
	public static final String API_RELATIONSHIP_UNFOLLOW = WEB_HOST + "/relationship/unfollow";
	
	public static final String API_RECOMMEN_DATIONS = WEB_HOST + "/recommendations/station";
	
	public static final String API_CAR_FANS_STATION = WEB_HOST + "/carfans/station";
	
	public static final String API_STATION_USER_BBS = WEB_HOST + "/station/userbbs";
	
	public static final String API_STATION_TIMESTAMP = WEB_HOST + "/station/timestamp";
	
	
	public static final String API_CONTENT_GET = WEB_HOST + "/content/get";
	
	public static final String API_LOG_CREATE = WEB_HOST + "/log/create";
	
	public static final String API_PUSH_FILE_DOWNLOAD = WEB_HOST + "/file/download";

	/**
	 * Both upload constants hold the same full literal URL, which equals the base plus
	 * /file/upload but has to be edited separately if the base moves.
	 */
	public static final String API_PUSH_FILE_UPLOAD_TEST = "http://api.radio.example/v3/file/upload";
	
	public static final String API_PUSH_FILE_UPLOAD = "http://api.radio.example/v3/file/upload";
	
	
	public static final String API_TRAFFIC_REPORT = WEB_HOST + "/traffic/report";
	
	public static final String API_TRAFFIC_GET = WEB_HOST + "/traffic/get";
	
	/**
	 * Points at a separate web host rather than the API base, so it does not share the base path.
	 */
	public static final String ACTIVITY_URL = "http://v3web.radio.example/default/apply";
	
	public static final String API_ROUTE_CREATE = WEB_HOST + "/route/create";
	
	public static final String API_ROUTE_LIST= WEB_HOST + "/route/list";
	
	public static final String API_ROUTE_REMOVE= WEB_HOST + "/route/remove";
	
	public static final String API_POI_CREATE= WEB_HOST + "/poi/create";
	
	public static final String API_POI_LIST = WEB_HOST + "/poi/list";
	
	public static final String API_POI_REMOVE = WEB_HOST + "/poi/remove";
	
	public static final String API_CAR_SERVICE_CONTENT = WEB_HOST + "/autoservice/timeline";
	
	public static final String API_CAR_SERVIEW_CATEGORY = WEB_HOST + "/autoservice/category";
	
	public static final String API_CAR_SERVIEW_STATION = WEB_HOST + "/autoservice/station";
	
	public static final String API_SEARCH_FAQ = WEB_HOST + "/search/faq";
	public static final String API_SEARCH_STATION = WEB_HOST + "/search/station";
	
}
