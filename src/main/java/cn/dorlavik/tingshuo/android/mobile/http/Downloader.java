/*
 * Wraps the app's server API as one blocking method per endpoint. Each network method fills a
 * HashMap of string parameters, usually starting with the current user id from the UserManager
 * singleton. It hands that map and a fixed URL to HttpUtil's doGet, doPost or doGetFromLocal, then
 * turns the returned text into a model: typed payloads go through ZHResponse.fromJson with a Gson
 * TypeToken, plain status replies through Gson into SimpleResponse, and some methods return the
 * raw text for the caller to parse. The profile image goes through UploadPhoto, and the road
 * status query posts XML to a separate host. Several methods only assemble web page URLs without
 * making a request, and no method here catches an exception, so transport and parsing failures
 * reach the caller.
 */
package cn.dorlavik.tingshuo.android.mobile.http;

import android.text.TextUtils;
import android.util.Log;

import cn.dorlavik.tingshuo.android.mobile.account.OauthVerify;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.model.CityGroup;
import cn.dorlavik.tingshuo.android.mobile.model.FMHomeInfo;
import cn.dorlavik.tingshuo.android.mobile.model.Host;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramData;
import cn.dorlavik.tingshuo.android.mobile.model.RecommendStation;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgramData;
import cn.dorlavik.tingshuo.android.mobile.model.SwitchStation;
import cn.dorlavik.tingshuo.android.mobile.model.SystemNotice;
import cn.dorlavik.tingshuo.android.mobile.model.TSVersion;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarUnreadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.android.mobile.model.chat.IntertiveLiveProgromData;
import cn.dorlavik.tingshuo.android.mobile.model.chat.StudioLiveProgromData;
import cn.dorlavik.tingshuo.android.mobile.model.city.ProvinceData;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.AuditUserInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;
import cn.dorlavik.tingshuo.android.mobile.model.map.IncidentRuleInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.MapAllIncidentData;
import cn.dorlavik.tingshuo.android.mobile.model.map.NoticeData;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;
import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficAnimate;
import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficMessage;
import cn.dorlavik.tingshuo.android.mobile.model.map.UserSubCount;
import cn.dorlavik.tingshuo.android.mobile.model.map.location.Home;
import cn.dorlavik.tingshuo.android.mobile.model.map.location.Location;
import cn.dorlavik.tingshuo.android.mobile.model.member.MemberApply;
import cn.dorlavik.tingshuo.android.mobile.model.member.MemberSenior;
import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;
import cn.dorlavik.tingshuo.android.mobile.model.user.AuthCode;
import cn.dorlavik.tingshuo.android.mobile.model.user.DouAccount;
import cn.dorlavik.tingshuo.android.mobile.model.user.DouChange;
import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;
import cn.dorlavik.tingshuo.android.mobile.model.user.Message;
import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;
import cn.dorlavik.tingshuo.android.mobile.model.user.Reply;
import cn.dorlavik.tingshuo.android.mobile.model.user.Trade;
import cn.dorlavik.tingshuo.android.mobile.model.user.UnRead;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.model.user.UserSetting;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.SignUtil;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Downloader {
	/**
	 * Log tag for the Log.d calls below, taken from the class name so it follows a rename.
	 */
	private static final String TAG = Downloader.class.getSimpleName();
	/**
	 * These three flags are public and static, so a single value is shared by every Downloader and
	 * by any code that assigns them; each starts out as true.
	 */
	public static boolean isNetOk = true;
	public static boolean isWifiOk = true;
	public static boolean isPhoneOk = true;
	/**
	 * Value of the os parameter sent by getRecommendStation, getCatalogByCatalogId and
	 * getStationByCatalogId.
	 */
	private static final String OS_INFO = "android_phone";
	/**
	 * The URL ends with a question mark, so getRoadStatus appends its first query pair directly
	 * with no extra separator. This host is separate from the API host used by the other requests.
	 */
	private static final String ROAD_STATUS_URL = "http://TrafficApp.autonavi.com:8888/RouteStatusService/forward/TrafficStatus.do?";
	/**
	 * Each Downloader has its own HttpUtil. Every request except the profile image upload goes
	 * through it.
	 */
	private HttpUtil mHttpUtil = new HttpUtil();

	/**
	 * The manager is captured once per instance, but getUserId is called anew inside each method
	 * rather than stored, so each request uses whatever id the manager reports at call time.
	 */
	UserManager mRunUser = UserManager.getInstance();
	/**
	 * 上传用户头像照片
	 * 头像的附件名为logo
	 */
	public String uploadImage(String imagePath) throws Exception{
		// The capacity of 6 is only an initial size hint; the map ends up holding the single
		// user_id entry.
		Map<String, String> mapParams = new HashMap<String, String>(6);
		mapParams.put("user_id", mRunUser.getUserId());
		// The image bypasses mHttpUtil: UploadPhoto sends the file at imagePath as multipart form
		// data under the part name logo, together with the user_id field, and its response text is
		// returned unparsed.
		UploadPhoto uploadPhoto = new UploadPhoto();
		return uploadPhoto.getResultContentWithMultiFormData("http://api.radio.example/v2/user/uploadLogo", mapParams, "logo", imagePath);
	}
	/**
	 * 获取推荐电台
	 */
	public ZHResponse<RecommendStation> getRecommendStation(String userId,String provinceName,String cityName) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>(6);
		// Uses the userId argument rather than the manager's current id, so the caller decides
		// whose recommendation is requested.
		mapParams.put("user_id", userId);
		mapParams.put("province_name",provinceName);
		mapParams.put("city_name",cityName);
		mapParams.put("os", OS_INFO);
		String url = "http://api.radio.example/v2/recommend/recommendStation";
		// Unlike most methods this goes through doGetFromLocal with 0.1 as the extra argument.
		// getFirstStation, getLiveProgram and getProviceData call the same method with 10.0, 12.0
		// and 12*60 = 720.
		String result = mHttpUtil.doGetFromLocal(url, mapParams, 0.1);
		// The anonymous TypeToken subclass keeps RecommendStation as the payload type at runtime,
		// which erased generics alone could not give the parser. The same pattern carries the
		// payload type in every ZHResponse call below.
		return new ZHResponse<RecommendStation>().fromJson(result, new TypeToken<RecommendStation>() {});
	}
	
	/**
	 * 获取热点电台
	 */
	public ZHResponse<List<Station>> getHotStation() throws Exception{
		// An empty map is sent rather than null, so the request carries no parameters at all, not
		// even the user id.
		Map<String, String> mapParams = new HashMap<String, String>();
		String url = "http://api.radio.example/v2/recommend/hotStation";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Station>>().fromJson(result, new TypeToken<List<Station>>() {});
	}
	
	/**
	 * 搜索电台
	 * param user_id 用户id
	 * param keyword 关键字搜索
	 * param page_count 页数
	 */
	public ZHResponse<List<Station>> searchStation(String nameKey,int pageCount) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("keyword", nameKey);
		// Concatenating with the empty string turns the int into its decimal text, e.g. page 2 is
		// sent as "2".
		mapParams.put("page_count", pageCount+"");
		String url = "http://api.radio.example/v2/radio/selectStation";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Station>>().fromJson(result, new TypeToken<List<Station>>() {});
	}
	
	/**
	 * 电台目录索引
	 * param user_id	用户id
	 * param catalog_id	目录id
	 * param os	设备
	 */
	public ZHResponse<List<Catalog>> getCatalogByCatalogId(String catalogId,String tyName) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("catalog_id", catalogId);
		mapParams.put("os", OS_INFO);
		mapParams.put("ty_name", tyName);
		// Shares the catalogItems endpoint with getStationByCatalogId. This variant adds ty_name
		// and reads the payload as a list of Catalog; the other adds city_name and reads a list of
		// Station. The caller must pick the method that matches what the server returns for that
		// catalog.
		String url = "http://api.radio.example/v2/radio/catalogItems";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Catalog>>().fromJson(result, new TypeToken<List<Catalog>>(){});
	}

	/**
	 * 电台目录索引
	 * param user_id	用户id
	 * param catalog_id	目录id
	 * param os	设备
	 * param city_name 按地区获得电台时，地区
	 */
	public ZHResponse<List<Station>> getStationByCatalogId(String catalogId, String cityName) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("catalog_id", catalogId);
		mapParams.put("os", OS_INFO);
		// cityName goes in even when null or empty; no key here is left out conditionally.
		mapParams.put("city_name", cityName);
		String url = "http://api.radio.example/v2/radio/catalogItems";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Station>>().fromJson(result, new TypeToken<List<Station>>() {
				});
	}

	
	/**
	 * 获取某个电台的信息
	 * param user_id	用户id
	 * param station_id	台id
	 */
	public ZHResponse<Station> getStationInfo(String stationId,boolean isCollect) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user and station ids are put in the request.
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		String url = "http://api.radio.example/v2/radio/stationInfo";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<Station>().fromJson(result, new TypeToken<Station>() {});
	}
	/**
	 * 获取网台节目单
	 * param user_id	用户id
	 * param station_id	台id
	 * param page_count	页数
	 */
	public ZHResponse<StationProgramData> getNetStationProgram(String stationId, int pageCount) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		mapParams.put("page_count", pageCount + "");
		// Same stationProgram endpoint and parameters as getFMStationProgram; only the parsed
		// payload type differs, StationProgramData here and RadioProgramData there.
		String url = "http://api.radio.example/v2/radio/stationProgram";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<StationProgramData>().fromJson(result,
				new TypeToken<StationProgramData>() {
				});
	}
	/**
	 * 获取FM电台节目单
	 * param user_id	用户id
	 * param station_id	台id
	 * param page_count	页数
	 */
	public ZHResponse<RadioProgramData> getFMStationProgram(String stationId, int pageCount) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		mapParams.put("page_count", pageCount + "");
		// Identical request to getNetStationProgram. The reply is read as RadioProgramData, so the
		// caller chooses this method for FM stations and the other for net stations.
		String url = "http://api.radio.example/v2/radio/stationProgram";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<RadioProgramData>().fromJson(
				result, new TypeToken<RadioProgramData>() {
				});
	}
	/**
	 * 获取个台信息
	 * param user_id	用户id
	 * param station_id	台id
	 */
	public ZHResponse<FMHomeInfo> getStationHomeInfo(String stationId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		String url = "http://api.radio.example/v2/radio/stationHomeInfo";
		String result = mHttpUtil.doGet(url, mapParams);
		// The station's home page data is parsed as a single FMHomeInfo.
		return new ZHResponse<FMHomeInfo>().fromJson(result, new TypeToken<FMHomeInfo>() {});
	}
	/**得到电台下的所有主播
	 * 
	 * param user_id	用户id
	 * param station_id	台id
	 */
	public ZHResponse<List<Host>> getStationHostList(String stationId,int pageCount) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		// Hosts are paged by page_count, sent as the decimal text of the int.
		mapParams.put("page_count", pageCount+"");
		String url = "http://api.radio.example/v2/radio/hosts";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Host>>().fromJson(result, new TypeToken<List<Host>>() {});
	}
	
	/**
	 * 添加收藏
	 * @param stationId 电台ID
	 * @throws Exception
	 */
	public SimpleResponse addFavor(String stationId,String contentId,String contentType) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// All four ids are sent as given; a null contentId or contentType is still put into the
		// map.
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		mapParams.put("content_id", contentId);
		mapParams.put("content_type", contentType);
		String url = "http://api.radio.example/v2/ucenter/addFavorite";
		// Sent with doGet, while cancelFavor sends the same four parameters with doPost.
		String result = mHttpUtil.doGet(url, mapParams);
		// Parsed straight into SimpleResponse with a new Gson, not through ZHResponse; Gson
		// returns null when result is null, so the caller may receive null.
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	
	/**
	 * 取消收藏
	 * @param stationId 电台ID
	 * @throws Exception
	 */
	public SimpleResponse cancelFavor(String stationId,String contentId,String contentType) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		mapParams.put("content_id", contentId);
		mapParams.put("content_type", contentType);
		String url = "http://api.radio.example/v2/ucenter/cancelFavorite";
		// Posted rather than fetched, with the same key set as addFavor.
		String result = mHttpUtil.doPost(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	
	/**
	 * 删除消息
	 * @throws Exception
	 */
	public SimpleResponse deleteMsg(int msgId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// String.valueOf gives the message id's decimal text, e.g. 42 is sent as "42".
		mapParams.put("id", String.valueOf(msgId));
		String url = "http://api.radio.example/v2/ucenter/delMessage";
		String result = mHttpUtil.doPost(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	
	/**
	 * 获取最新的activities
	 * @throws Exception
	 */
	public ZHResponse<List<TsActivity>> getNewActList(String stationId,String pageSize) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		// pageSize is passed through as text; no cursor is sent, so this asks for the newest page
		// of activities.
		mapParams.put("page_size", pageSize);
		String url = "http://api.radio.example/v2/act/actlist";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<TsActivity>>().fromJson(result, new TypeToken<List<TsActivity>>(){});
	}

	/**
	 * 获取活动列表
	 * @throws Exception
	 */
	public ZHResponse<List<TsActivity>> getActList(String stationId,String idCursor,String timeCursor,String pageSize) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("station_id", stationId);
		mapParams.put("user_id",mRunUser.getUserId());
		// Same actlist endpoint as getNewActList, plus a fixed direction of up and the id and time
		// cursors, so this pages on from a known position, while getNewActList sends no cursor.
		mapParams.put("direction", "up");
		mapParams.put("id_cursor", idCursor);
		mapParams.put("time_cursor", timeCursor);
		mapParams.put("page_size", pageSize);
		String url = "http://api.radio.example/v2/act/actlist";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<TsActivity>>().fromJson(result, new TypeToken<List<TsActivity>>(){});
	}
	
	/**
	 * 获取直播列表或者刷新列表
	 * @return ArrayList<Chat>，消息内容
	 * @throws Exception
	 */
	public ZHResponse<ArrayList<Chat>> getStationLiveMsgList(String userId,String stationId,String idCursor,String timeCursor,String direction,String fetchCount) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Uses the userId argument rather than the manager's current id.
		mapParams.put("user_id", userId);
		mapParams.put("station_id", stationId);
		// Cursor paging is all or nothing: an empty or null idCursor also leaves out time_cursor,
		// direction and page_size, so a first load sends only the user and station ids. With
		// idCursor "100" all four keys are added, even if the others are empty.
		if(!TextUtils.isEmpty(idCursor)){
			mapParams.put("id_cursor", idCursor);
			mapParams.put("time_cursor", timeCursor);
			mapParams.put("direction", direction);
			mapParams.put("page_size", fetchCount);
		}
		String url = "http://api.radio.example/v2/live/getmsglist";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<ArrayList<Chat>>().fromJson(result, new TypeToken<ArrayList<Chat>>(){});
	}
	
	/**
	 * 发送直播消息
	 * @throws Exception
	 */
	public String upLiveMsg(String stationId,String contentType,String content,String mediaUrl,String duration,String programId,String imgUrl) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		mapParams.put("content_type", contentType);
		// program_id is always sent, while the content parts below are added only when non-empty.
		mapParams.put("program_id", programId);
		// Text, media and image are each optional. mediaUrl brings its duration with it: an empty
		// mediaUrl drops media_duration even when duration was given.
		if(!TextUtils.isEmpty(content)){
			mapParams.put("content", content);
		}
		if(!TextUtils.isEmpty(mediaUrl)){
			mapParams.put("media_url", mediaUrl);
			mapParams.put("media_duration", duration);
		}
		if(!TextUtils.isEmpty(imgUrl)){
			mapParams.put("img_url", imgUrl);
		}
		String url = "http://api.radio.example/v2/live/sendmsg";
		String result = mHttpUtil.doPost(url, mapParams);
		// The raw response text is returned without parsing, so checking for success is left to
		// the caller.
		return result;
	}
	/**
	 * 获取一条直播消息
	 * @throws Exception 
	 */
	public ZHResponse<Chat> getLiveOneMsg(String stationId,String msgId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		// msgId picks the single live message to fetch for this station.
		mapParams.put("msg_id", msgId);
		String url = "http://api.radio.example/v2/live/getsinglemsg";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<Chat>().fromJson(result, new TypeToken<Chat>(){});
	}
	
	/**
	 * 获得某个活动详情
	 * @throws Exception
	 */
	public ZHResponse<TsActivity> getActivity(String stationId,String activityId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("station_id", stationId);
		// The activity is identified by both station and activity id.
		mapParams.put("activity_id", activityId);
		String url = "http://api.radio.example/v2/act/getactivity";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<TsActivity>().fromJson(result, new TypeToken<TsActivity>(){});
	}
	
	/**
	 * 反馈问题
	 * @throws Exception
	 */
	public ZHResponse uploadFeedback(String content) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("content", content);
		String url = "http://api.radio.example/v2/user/feedback";
		String result = mHttpUtil.doGet(url, mapParams);
		// The TypeToken passed here is ZHResponse itself rather than a model class, and the result
		// is the raw ZHResponse type.
		return new ZHResponse().fromJson(result,new TypeToken<ZHResponse>(){});
	}
	
	/**
	 * 自动注册用户
	 * @throws Exception
	 */
	public ZHResponse<User> autoRegist() throws Exception{
		String url = "http://api.radio.example/v2/user/registerByAuto";
		// Passes null instead of a parameter map, so how a missing map is handled rests on
		// HttpUtil.doGet. getUserAutomaticRegistration reaches the same URL by POST with an empty
		// map.
		String result = mHttpUtil.doGet(url, null);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 手机号密码登录
	 * @throws Exception 
	 */
	public ZHResponse<User> phoneLogin(String phone,String passwd) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// The current user id is sent alongside the phone and password, which travel as query
		// parameters of a GET.
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("phone", phone);
		mapParams.put("pwd", passwd);
		String url = "http://api.radio.example/v2/user/loginByPhone";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 第三方登录验证
	 * @param openUid	第三方平台唯一用户标识
	 * @param openToken	第三方平台token
	 * @throws Exception
	 */
	public ZHResponse<User> openPlatformLogin(int openType,String openUid,String openToken) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// openType is sent as its decimal text, together with the platform's user id and token.
		mapParams.put("open_type", String.valueOf(openType));
		mapParams.put("open_uid", openUid);
		mapParams.put("open_token", openToken);
		String url = "http://api.radio.example/v2/user/loginByOpen";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 邮箱密码登录
	 * @throws Exception
	 */
	public ZHResponse<User> emailLogin(String email,String passwd) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Same shape as phoneLogin, with email in place of phone.
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("email", email);
		mapParams.put("pwd", passwd);
		String url = "http://api.radio.example/v2/user/loginByEmail";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 用户手机绑定
	 * @throws Exception 
	 */
	public ZHResponse bindPhone(String user_id,String phone) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Binds the phone to the user_id argument, not to the manager's current id.
		mapParams.put("user_id", user_id);
		mapParams.put("phone", phone);
		String url = "http://api.radio.example/v2/user/phoneBind";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse().fromJson(result, new TypeToken<ZHResponse>(){});
	}
	/**
	 * 手机号密码注册
	 * @throws Exception
	 */
	public ZHResponse<User> registUser(String phone,String passwd) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Registration also sends the current user id along with phone and password.
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("phone", phone);
		mapParams.put("pwd", passwd);
		String url = "http://api.radio.example/v2/user/registerByUser";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 *  第三方平台注册
	 * @throws Exception
	 */
	public ZHResponse<User> openPlatformRegist(OauthVerify oauth) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Every open-platform field comes from the OauthVerify object; a null oauth throws
		// NullPointerException here, before any request is made.
		mapParams.put("open_type", String.valueOf(oauth.getOpenType()));
		mapParams.put("open_uid", oauth.getOpenId());
		mapParams.put("open_token", oauth.getOpenToken());
		mapParams.put("open_nick_name", oauth.getOpenNickname());
		mapParams.put("open_logo", oauth.getOpenLogo());
		String url = "http://api.radio.example/v2/user/registerByOpen";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 修改用户信息
	 * @throws Exception
	 */
	public SimpleResponse modifyUserInfo(User user) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Only fields that StringUtils.isEmpty rejects are left out, so a partly filled User sends
		// just the filled fields. Each show flag travels only with its value, e.g. birthday_isshow
		// is not sent when birthday is empty.
		if(!StringUtils.isEmpty(user.getNick_name())){
			mapParams.put("nick_name", user.getNick_name());
		}
		if(!StringUtils.isEmpty(user.getCity_code())){
			// The user's city code is sent under the key city, not city_code.
			mapParams.put("city", user.getCity_code());
		}
		if(!StringUtils.isEmpty(user.getBirthday())){
			mapParams.put("birthday", user.getBirthday());
			mapParams.put("birthday_isshow", String.valueOf(user.getBirthday_isshow()));
		}
		if(!StringUtils.isEmpty(user.getGender())){
			mapParams.put("gender", user.getGender());
			mapParams.put("gender_isshow", String.valueOf(user.getGender_isshow()));
		}
		// Brand and car model go as a pair: with brand set but car_model empty, neither key is
		// sent.
		if(!StringUtils.isEmpty(user.getBrand()) && !StringUtils.isEmpty(user.getCar_model())){
			mapParams.put("brand", user.getBrand());
			mapParams.put("car_model", user.getCar_model());
		}
		if(!StringUtils.isEmpty(user.getPlate())){
			mapParams.put("plate", user.getPlate());
		}
		if(!StringUtils.isEmpty(user.getDriving_age())){
			mapParams.put("driving_age", user.getDriving_age());
		}
		String url = "http://api.radio.example/v2/user/modify";
		String result = mHttpUtil.doGet(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	/**
	 * 获取用户信息
	 * @throws Exception
	 */
	public ZHResponse<User> getUserInfo() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/user/detail";
		String result = mHttpUtil.doGet(url, mapParams);
		// The raw reply is written to Logger2.error before it is parsed.
		Logger2.error("user/detail", result);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 发送短信验证码
	 * @throws Exception
	 */
	public ZHResponse<AuthCode> sendSMS(String phone) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());

		// Only the phone number and current user id are sent; the parsed AuthCode is returned to
		// the caller.
		mapParams.put("phone", phone);
		String url = "http://api.radio.example/v2/user/smsSend";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<AuthCode>()
				.fromJson(result, new TypeToken<AuthCode>() {});
	}
	/**
	 * 手机忘记密码
	 * @throws Exception
	 */
	public ZHResponse<User> resetPwd(String phone,String passwd) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("phone", phone);
		// The new password is sent together with the phone that identifies the account.
		mapParams.put("pwd", passwd);
		String url = "http://api.radio.example/v2/user/resetPwd";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 查看用户信息列表
	 * @throws Exception
	 */
	public ZHResponse<List<Message>> getMessage(int pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// pageStart is the decimal text of the int; no page size is sent, so the server's default
		// applies.
		mapParams.put("page_start", String.valueOf(pageStart));
		String url = "http://api.radio.example/v2/ucenter/getMessage";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Message>>().fromJson(result, new TypeToken<List<Message>>(){});
	}
	/**
	 * 获取评论信息列表
	 * @throws Exception
	 */
	public ZHResponse<List<Reply>> getReply(int pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Paged the same way as getMessage, by page_start only.
		mapParams.put("page_start", String.valueOf(pageStart));
		String url = "http://api.radio.example/v2/ucenter/getReply";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Reply>>().fromJson(result, new TypeToken<List<Reply>>(){});
	}
	/**
	 * 删除回复
	 * @throws Exception
	 */
	public SimpleResponse deleteReply(int msgId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("id", String.valueOf(msgId));
		String url = "http://api.radio.example/v2/ucenter/delReply";
		// Unlike deleteMsg, which posts, this deletion is sent with doGet.
		String result = mHttpUtil.doGet(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	/**
	 * 用户推送(设置)消息上传
	 * @throws Exception
	 */
	public SimpleResponse uploadMessageSet(int option1,int option2,int option3) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// device_token carries the user id as well, and device_type is fixed at "2". Unlike
		// getDeviceOnLine, no device token is taken from the caller.
		mapParams.put("device_token", mRunUser.getUserId());
		mapParams.put("device_type", "2");
		// The three option ints are sent as their decimal text, e.g. 1 becomes "1".
		mapParams.put("option1", String.valueOf(option1));
		mapParams.put("option2", String.valueOf(option2));
		mapParams.put("option3", String.valueOf(option3));
		String url = "http://api.radio.example/v2/ucenter/settings";
		String result = mHttpUtil.doGet(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	
	/**
	 * 用户推送(设置)消息获取
	 * @throws Exception
	 */
	public ZHResponse<UserSetting> getMessageSet() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/ucenter/getSettings";
		String result = mHttpUtil.doGet(url, mapParams);
		// The raw settings reply is written to the debug log before it is parsed.
		Log.d(TAG, "getMessageSet=" + result);
		return new ZHResponse<UserSetting>().fromJson(result, new TypeToken<UserSetting>(){});
	}
	/**
	 * 验证密码的正确性
	 * @throws Exception
	 */
	public SimpleResponse verifyPassword(String pwd) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// The password to check travels as a query parameter, and the raw reply is then written to
		// the debug log.
		mapParams.put("pwd", pwd);
		String url = "http://api.radio.example/v2/user/verifyPwd";
		String result = mHttpUtil.doGet(url, mapParams);
		Log.d(TAG, "verifyPassword="+result);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	/**
	 * 获取用户手机是否绑定
	 * @throws Exception
	 */
	public SimpleResponse verifyPhone() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user id is sent; the bind state comes back in the SimpleResponse.
		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/user/phoneVerify";
		String result = mHttpUtil.doGet(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}

	/**获取我收藏的活动
	 * param user_id 用户id
	 * param page_start 下一页
	 * param page_size 一页内容数
	 */
	public ZHResponse<List<Activities>> getFavorActivities(int pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("page_start", String.valueOf(pageStart));
		// Page size is fixed at 5, so only the start position varies between calls.
		mapParams.put("page_size", "5");
		String url = "http://api.radio.example/v2/ucenter/getActFavorit";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Activities>>().fromJson(result, new TypeToken<List<Activities>>(){});
	}
	/**我参与的活动
	 * param user_id 用户id
	 * param page_start 下一页
	 * param page_size 一页内容数
	 */
	public ZHResponse<List<Activities>> getJoinActivities(int pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("page_start", String.valueOf(pageStart));
		// Same fixed page size of 5 as getFavorActivities.
		mapParams.put("page_size", "5");
		String url = "http://api.radio.example/v2/ucenter/getActApply";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Activities>>().fromJson(result, new TypeToken<List<Activities>>(){});
	}
	/**
	 * 上传读已经读的活动
	 * id 活动id
	 */
	public SimpleResponse uploadActivityRead(int activityId,int type) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("id", String.valueOf(activityId));
		// Both the activity id and type are sent as decimal text.
		mapParams.put("type", String.valueOf(type));
		String url = "http://api.radio.example/v2/ucenter/activityRead";
		String result = mHttpUtil.doGet(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	/**上传已读的消息
	 * @param messageId 消息id
	 * @throws Exception
	 */
	public SimpleResponse uploadMessageRead(int messageId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// The message id is sent under the generic key id.
		mapParams.put("id", String.valueOf(messageId));
		String url = "http://api.radio.example/v2/ucenter/messageRead";
		String result = mHttpUtil.doGet(url, mapParams);
		return new Gson().fromJson(result, SimpleResponse.class);
	}
	/**获取收藏列表
	 * @throws Exception
	 */
	public ZHResponse<List<Favor>> getFavor(int pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Favourites are paged by page_start only.
		mapParams.put("page_start", String.valueOf(pageStart));
		String url = "http://api.radio.example/v2/ucenter/getFavorite";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Favor>>().fromJson(result, new TypeToken<List<Favor>>(){});
	}
	/**
	 * 得到消费记录
	 * param user_id 用户id
	 * param page_start 下页开始位置
	 */
	public ZHResponse<List<Trade>> getPayList(int pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Payment records are paged by page_start only.
		mapParams.put("page_start", String.valueOf(pageStart));
		String url = "http://api.radio.example/v2/ucenter/getPayList";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Trade>>().fromJson(result, new TypeToken<List<Trade>>(){});
	}
	/**
	 * 获得未读数量
	 * param user_id 用户ID
	 * @return 以ZHResponse包装
	 * @throws Exception 
	 */
	public ZHResponse<UnRead> getUnReadNumber() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user id is sent; the counts come back as an UnRead payload.
		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/user/unread";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<UnRead>().fromJson(result, new TypeToken<UnRead>(){});
	}

	/**
	 * 获取版本更新信息
	 * @return 以ZHResponse包装的TSVersion
	 * @throws Exception
	 */
	public ZHResponse<TSVersion> getVersionInfo() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// The version check sends just the user id.
		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/ucenter/version";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<TSVersion>().fromJson(result, new TypeToken<TSVersion>(){});
	}

	/**
	 * 获取城市信息
	 * param version 版本号
	 * @return 以ZHResponse包装的CityGroup
	 * @throws Exception
	 */
	public ZHResponse<CityGroup> getCityList(int version) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// No user id is sent; the version int is the only parameter.
		mapParams.put("version", String.valueOf(version));
		String url = "http://api.radio.example/v2/ucenter/getCityByGroup";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<CityGroup>().fromJson(result, new TypeToken<CityGroup>(){});
	}
	
	/**
	 * 获取一个城市的首个电台
	 * param city_name 城市名称
	 * @return 以ZHResponse包装的Station
	 * @throws Exception
	 */
	public ZHResponse<Station> getFirstStation(String cityName) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("city_name", cityName);
		String url = "http://api.radio.example/v2/radio/firstStation";
		// Goes through doGetFromLocal with 10.0 as the extra argument, instead of doGet.
		String result = mHttpUtil.doGetFromLocal(url, mapParams, 10.0);
		return new ZHResponse<Station>().fromJson(result, new TypeToken<Station>(){});
	}
	/**
	 * 获取直播节目单 
	 * param station_id 电台ID
	 */
	public ZHResponse<StudioLiveProgromData> getLiveProgram(String stationId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId() );
		mapParams.put("station_id",stationId );
		String url = "http://api.radio.example/v2/live/program";
		// Goes through doGetFromLocal with 12.0 as the extra argument.
		String result = mHttpUtil.doGetFromLocal(url, mapParams,12.0);
		return new ZHResponse<StudioLiveProgromData>().fromJson(result, new TypeToken<StudioLiveProgromData>(){});
	}
	
	/**
	 * 上传媒体文件
	 * @throws Exception 
	 */
	public ZHResponse<String> upLoadMedia(String file) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// The file argument is sent as the value of the media parameter in an ordinary doPost, not
		// through the multipart UploadPhoto path that uploadImage uses.
		mapParams.put("media", file);
		mapParams.put("user_id",mRunUser.getUserId() );
		String url = "http://api.radio.example/v2/user/uploadMedia";
		String result = mHttpUtil.doPost(url, mapParams);
		return new ZHResponse<String>().fromJson(result, new TypeToken<String>(){});
	}

	/**
	 * Posts to registerByAuto with an empty map, the POST counterpart of autoRegist, and parses
	 * the reply as a User.
	 */
	public ZHResponse<User> getUserAutomaticRegistration() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		String url = "http://api.radio.example/v2/user/registerByAuto";
		String result = mHttpUtil.doPost(url, mapParams);
		return new ZHResponse<User>().fromJson(result, new TypeToken<User>(){});
	}
	/**
	 * 设备号和推送信息上传
	 * @throws Exception
	 */
	public ZHResponse<String> getDeviceOnLine(String deviceToken,String deviceType,String pushChannel,String pushId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("device_token", deviceToken);
		mapParams.put("device_type", deviceType);
		mapParams.put("push_channel", pushChannel);
		// pushId is sent under the key app_key, while the device token, type and push channel keep
		// their own names.
		mapParams.put("app_key", pushId);
		String url = "http://api.radio.example/v2/ucenter/deviceOnline";
		String result = mHttpUtil.doPost(url, mapParams);
		// The raw reply is written to Logger2.error before parsing.
		Logger2.error("/ucenter/deviceOnline", result);
		return new ZHResponse<String>().fromJson(result, new TypeToken<String>(){});
	}
	/**
	 * 进入互动直播
	 * param host_user_id 主播的用户id
	 * param user_id 粉丝的用户id
	 * @throws Exception 
	 */
	public ZHResponse<String> getEnterIntertive(String host_user_id) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// The host's user id is sent next to the current user's id; getQuitIntertive sends the
		// same pair to the quit endpoint.
		mapParams.put("host_user_id",host_user_id);
		String url = "http://api.radio.example/v2/interactive/enter";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<String>().fromJson(result, new TypeToken<String>(){});
	}
	/**
	 * 退出互动直播
	 * param host_user_id 主播的用户id
	 * param user_id 粉丝的用户id
	 * @throws Exception 
	 */
	public ZHResponse<String> getQuitIntertive(String host_user_id) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Same two ids as getEnterIntertive, sent to the quit endpoint.
		mapParams.put("host_user_id",host_user_id);
		String url = "http://api.radio.example/v2/interactive/quit";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<String>().fromJson(result, new TypeToken<String>(){});
	}
	/**
	 * 发送互动直播消息
	 * @throws Exception
	 */
	public String upIntertiveMsg(String userId,String contentType,String content,String mediaUrl,String duration,String imgUrl) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// The userId argument names the host and goes under host_user_id, while user_id is always
		// the current user.
		mapParams.put("host_user_id", userId);
		mapParams.put("content_type", contentType);
		// Optional parts follow the same rule as upLiveMsg: only non-empty values are sent, and
		// media_duration only alongside media_url.
		if(!TextUtils.isEmpty(content)){
			mapParams.put("content", content);
		}
		if(!TextUtils.isEmpty(mediaUrl)){
			mapParams.put("media_url", mediaUrl);
			mapParams.put("media_duration", duration);
		}
		if(!TextUtils.isEmpty(imgUrl)){
			mapParams.put("img_url", imgUrl);
		}
		String url = "http://api.radio.example/v2/interactive/sendmsg";
		String result = mHttpUtil.doPost(url, mapParams);
		// The raw response text is returned without parsing.
		return result;
	}
	/**
	 * 获取互动直播消息列表或者刷新列表
	 * @return ArrayList<Chat>，消息内容
	 * @throws Exception
	 */
	public ZHResponse<ArrayList<Chat>> getIntertiveMsgList(String userId,String idCursor,String timeCursor,String direction,String fetchCount) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("host_user_id", userId);
		// Same all-or-nothing cursor rule as getStationLiveMsgList: without idCursor, only the two
		// user ids are sent.
		if(!TextUtils.isEmpty(idCursor)){
			mapParams.put("id_cursor", idCursor);
			mapParams.put("time_cursor", timeCursor);
			mapParams.put("direction", direction);
			mapParams.put("page_size", fetchCount);
		}
		String url = "http://api.radio.example/v2/interactive/getmsglist";
		String result = mHttpUtil.doGet(url, mapParams);
		 return new ZHResponse<ArrayList<Chat>>().fromJson(result, new TypeToken<ArrayList<Chat>>(){});
	}
	/**
	 * 获取一条互动直播消息
	 * @throws Exception 
	 */
	public ZHResponse<Chat> getIntertiveOneMsg(String userId,String msgId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// The message is looked up by host and message id.
		mapParams.put("host_user_id",userId);
		mapParams.put("msg_id", msgId);
		String url = "http://api.radio.example/v2/interactive/getsinglemsg";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<Chat>().fromJson(result, new TypeToken<Chat>(){});
	}
	//获取互动直播排期
	public ZHResponse<IntertiveLiveProgromData> getIntertiveProgram(String userId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId() );
		// The host whose schedule is wanted is sent under host_user_id.
		mapParams.put("host_user_id",userId );
		String url = "http://api.radio.example/v2/interactive/program";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<IntertiveLiveProgromData>().fromJson(result, new TypeToken<IntertiveLiveProgromData>(){});
	}
	
	/**
	 * 获得省市信息
	 * @throws Exception 
	 */
	public ZHResponse<ProvinceData> getProviceData() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// The version is fixed at "1", and doGetFromLocal gets 12*60 = 720 as the extra argument.
		mapParams.put("version", "1");
		String url = "http://api.radio.example/v2/ucenter/getCity";
		String result = mHttpUtil.doGetFromLocal(url, mapParams, 12*60);
		return new ZHResponse<ProvinceData>().fromJson(result, new TypeToken<ProvinceData>(){});
	}

	/**
	 * 切换电台
	 * @throws Exception
	 */
	public ZHResponse<SwitchStation> getSwitchStation(String stationId,String stationType) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		// stationType is sent next to the station id, so the server knows which kind of station to
		// switch to.
		mapParams.put("station_type", stationType);
		mapParams.put("station_id", stationId);
		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/radio/switchStation";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<SwitchStation>().fromJson(result,
				new TypeToken<SwitchStation>() {});
	}

	/**
	 * Asks recommend/hotCity for the current user and reads the payload as an ArrayList of City.
	 */
	public ZHResponse<ArrayList<City>> getHotCity() throws Exception {

		Map<String, String> mapParams = new HashMap<String, String>();

		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/recommend/hotCity";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<ArrayList<City>>().fromJson(result,
				new TypeToken<ArrayList<City>>() {});

	}

	/**
	 * Same request shape as getHotCity against the collaborateCity endpoint.
	 */
	public ZHResponse<ArrayList<City>> getCollaborateCity() throws Exception {

		Map<String, String> mapParams = new HashMap<String, String>();

		mapParams.put("user_id", mRunUser.getUserId());
		String url = "http://api.radio.example/v2/radio/collaborateCity";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<ArrayList<City>>().fromJson(result,
				new TypeToken<ArrayList<City>>() {});

	}

	/**
	 * 得到该地区下用户可订阅的订阅类型
	 * @param cityCode
	 * @param areaCode
	 * @throws Exception 
	 */
	public ZHResponse<List<SubType>> getUserSubType(String cityCode,String areaCode) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
        // City and area codes are sent as given, including null.
        mapParams.put("user_id",mRunUser.getUserId());
        mapParams.put("city_code",cityCode);
        mapParams.put("area_code",areaCode);
        String url = "http://api.radio.example/v2/traffic/getUsersubType";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<SubType>>().fromJson(result,
				new TypeToken<List<SubType>>() {});
	}

	/**
	 * 新增订阅
	 * @throws Exception 
	 */
	public ZHResponse<RoadInfo> addUserSub(String type,String cityCode,String areaCode,String audio,String audioDuration,String picture,String text,String lon,String lat,String location,String lineStatus) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Position, type and area fields are always sent. Audio with its duration, picture, text
		// and line status are added only when non-empty, and audio_duration travels only with
		// audio.
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("type",type);
		mapParams.put("city_code",cityCode);
		mapParams.put("area_code",areaCode);
		mapParams.put("longitude",lon);
		mapParams.put("latitude",lat);
		mapParams.put("location",location);
		if(!TextUtils.isEmpty(audio)){
			mapParams.put("audio",audio);
			mapParams.put("audio_duration", audioDuration);
		}
		if(!TextUtils.isEmpty(picture)){
			mapParams.put("picture",picture);
		}
		if(!TextUtils.isEmpty(text)){
			mapParams.put("text",text);
		}
		if(!TextUtils.isEmpty(lineStatus)){
			mapParams.put("line_status",lineStatus);
		}
		String url = "http://api.radio.example/v2/traffic/addUsersub";
		// Sent with doGet even though audio, picture and text can be included.
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<RoadInfo>().fromJson(result,
				new TypeToken<RoadInfo>() {});
	}

	/**
	 * 我的订阅列表
	 * @param pageSize
	 * @param pageStart
	 * @throws Exception 
	 */
	public ZHResponse<List<RoadInfo>> getUserSubByUser(String pageSize,String pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// Both paging values are optional; an empty one leaves its key out so the server's default
		// applies.
		if(!TextUtils.isEmpty(pageSize)){
			mapParams.put("page_size", pageSize);
		}
		if(!TextUtils.isEmpty(pageStart)){
			mapParams.put("page_start", pageStart);
		}
		String url = "http://api.radio.example/v2/traffic/getUsersubByUser";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<RoadInfo>>().fromJson(result,
				new TypeToken<List<RoadInfo>>() {});
	}

	/**
	 * 订阅数据列表
	 * @throws Exception 
	 */
	public ZHResponse<List<RoadInfo>> getUserSub(String type,String cityCode,String areaCode,String pageSize,String pageStart,String lon,String lat) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("type",type);
		mapParams.put("city_code",cityCode);
		mapParams.put("area_code",areaCode);
		// Paging and coordinates are each optional and left out when empty, while type, city and
		// area are always sent.
		if(!TextUtils.isEmpty(pageSize)){
			mapParams.put("page_size", pageSize);
		}
		if(!TextUtils.isEmpty(pageStart)){
			mapParams.put("page_start", pageStart);
		}
		if(!TextUtils.isEmpty(lon)){
			mapParams.put("longitude",lon);
		}
		if(!TextUtils.isEmpty(lat)){
			mapParams.put("latitude",lat);
		}
		String url = "http://api.radio.example/v2/traffic/getUsersub";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<RoadInfo>>().fromJson(result,
				new TypeToken<List<RoadInfo>>() {});
	}
	/**
	 * 查看订阅
	 * id	数据id
	 * @throws Exception
	 */
	public ZHResponse<RoadInfo> getViewUserSub(String id,String sourceType) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("id",id);
        // sourceType tells the server which kind of item the id belongs to.
        mapParams.put("source_type",sourceType);
        String url = "http://api.radio.example/v2/traffic/viewUsersub";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<RoadInfo>().fromJson(result,
				new TypeToken<RoadInfo>() {});
	}

	/**
	 * 查看订阅_(某路况)
	 * @throws Exception
	 */
	public ZHResponse<StationTraffic> getViewStationSub(String id,String sourceType) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("id",id);
        mapParams.put("source_type",sourceType);
        // Same viewUsersub endpoint and parameters as getViewUserSub; only the payload type
        // differs, StationTraffic here instead of RoadInfo, so the caller picks the method that
        // matches the item.
        String url = "http://api.radio.example/v2/traffic/viewUsersub";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<StationTraffic>().fromJson(result,
				new TypeToken<StationTraffic>() {});
	}
	/**
	 * 删除订阅
	 * @throws Exception
	 */
	public String delUserSub(String id,String sourceType) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("id",id);
        mapParams.put("source_type",sourceType);
        String url = "http://api.radio.example/v2/traffic/delUsersub";
		String result = mHttpUtil.doGet(url, mapParams);
		// Returns the raw response text for the caller to check.
		return result;
	
	}
	
	/**
	 * 消息员删除订阅
	 * @throws Exception
	 */
	public String isMessagerDelSub(String id) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// Sent to the remove endpoint with just the item id and user id.
		mapParams.put("id", id);
        String url = "http://api.radio.example/v2/traffic/remove";
		String result = mHttpUtil.doGet(url, mapParams);
		return result;
	}
	
	/**
	 * 态度接口
	 * @throws Exception
	 */
	public String attitude(String type,String id,String sourceType) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("type", type);
		mapParams.put("id", id);
		mapParams.put("source_type", sourceType);
		String url = "http://api.radio.example/v2/traffic/attitude";
		// type, id and source type are sent as given, and the raw reply is returned.
		String result = mHttpUtil.doGet(url, mapParams);
		return result;
	}
	
	/**
	 * 审核订阅状态
	 * @param id
	 * @param status
	 * @param sourceType
	 * @throws Exception
	 */
	public ZHResponse<RoadInfo> auditStatus(String id,String status,String sourceType) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// With an empty id, status and source_type are dropped too and only user_id is sent; the
		// reply is still parsed as RoadInfo.
		if(!TextUtils.isEmpty(id)){
			mapParams.put("id", id);
			mapParams.put("status", status);
			mapParams.put("source_type", sourceType);
		}
        String url = "http://api.radio.example/v2/traffic/audit";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<RoadInfo>().fromJson(result,
				new TypeToken<RoadInfo>() {});
	}
	/**
	 * 对发布点评论
	 * @param type	1语音、2文字、3图片
	 * @param id 数据ID
	 * @param text	文本内容【type为2时会用】
	 * @param audio	语音内容【type为1时会用】
	 * @param duration 语音时长【type为1时会用】
	 * @param picture 图片【type为3时会用】
	 * @throws Exception 
	 */
	public ZHResponse<Comment> addComment(String type,String id,String sourceType,String audio,String text,String duration,String picture) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// The id and source type go under data_id and data_type, unlike the id and source_type
		// keys of the subscription calls.
		mapParams.put("data_id", id);
		mapParams.put("type", type);
		mapParams.put("data_type", sourceType);
		// type selects one content field: "2" sends text, "1" sends audio with its duration, "3"
		// sends picture, and any other value sends no content. A null type throws
		// NullPointerException at equals before any request is made.
		if(type.equals("2")){
			mapParams.put("text", text);
		}else if(type.equals("1")){
			mapParams.put("audio", audio);
			mapParams.put("audio_duration", duration);
		}else if(type.equals("3")){
			mapParams.put("picture", picture);
		}
		String url = "http://api.radio.example/v2/traffic/addComment";
		String result = mHttpUtil.doGet(url, mapParams);
		// The raw reply is written to Logger2.error before parsing.
		Logger2.error("download", result);
		return new ZHResponse<Comment>().fromJson(result, new TypeToken<Comment>(){});
	}
	/**
	 * 点评列表
	 * @throws Exception 
	 */
	public ZHResponse<List<Comment>> getComment(String id,String sourceType,String pageSize,String pageStart) throws Exception{
    	Map<String, String> mapParams = new HashMap<String, String>();
    	mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("data_id", id);
		mapParams.put("data_type", sourceType);
    	// Paging keys are optional and left out when empty.
    	if(!TextUtils.isEmpty(pageSize)){
    		mapParams.put("page_size", pageSize);
    	}
    	if(!TextUtils.isEmpty(pageStart)){
    		mapParams.put("page_start", pageStart);
    	}
    	String url = "http://api.radio.example/v2/traffic/getComment";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Comment>>().fromJson(result, new TypeToken<List<Comment>>(){});
	}
	/**
	 * 添加常去地点
	 * @param lon	经度
	 * @param lat	纬度
	 * @throws Exception 
	 */
	public String addLocation(String type,String lon,String lat,String location,String describe) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// All five location fields are sent as given, with none left out.
		mapParams.put("user_id", mRunUser.getUserId());
		mapParams.put("type", type);
		mapParams.put("longitude", lon);
		mapParams.put("latitude", lat);
		mapParams.put("location", location);
		mapParams.put("describe", describe);
    	String url = "http://api.radio.example/v2/traffic/addLocation";
		String result = mHttpUtil.doGet(url, mapParams);
		return result;
	}
	/**
	 * 获取常去地点
	 * @throws Exception 
	 */
	public ZHResponse<Location> getLocation() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
    	// Without paging the getLocation reply is read as a single Location.
    	String url = "http://api.radio.example/v2/traffic/getLocation";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<Location>().fromJson(result,
				new TypeToken<Location>(){});
	}
	/**
	 * 获取常去地点列表
	 * @throws Exception
	 */
	public ZHResponse<List<Home>> getLocationFavorite(String pageSize,String pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		if(!TextUtils.isEmpty(pageSize)){
			mapParams.put("page_size", pageSize);
		}
		if(!TextUtils.isEmpty(pageStart)){
			mapParams.put("page_start", pageStart);
		}
    	// Same getLocation endpoint as getLocation, but with optional paging and the payload read
    	// as a list of Home.
    	String url = "http://api.radio.example/v2/traffic/getLocation";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<Home>>().fromJson(result,
				new TypeToken<List<Home>>(){});
	}
	/**
	 * 删除常去地点
	 * @throws Exception
	 */
	public String delLocation(String id) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id", mRunUser.getUserId());
		// Removes the location by id and returns the raw reply.
		mapParams.put("id", id);
    	String url = "http://api.radio.example/v2/traffic/delLocation";
		String result = mHttpUtil.doGet(url, mapParams);
		return result;
	}

	/**
	 * 电台播报详情
	 * @throws Exception
	 */
	public ZHResponse<NoticeData> getRadioNotice(String cityCode,String lastTime) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("city_code",cityCode);
		// lastTime is sent as timestamp, presumably the point from which notices are wanted.
		mapParams.put("timestamp",lastTime);
		String url = "http://api.radio.example/v2/traffic/getTrafficNotice";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<NoticeData>().fromJson(result,
				new TypeToken<NoticeData>() {});
	}

	/**
	 * 获取系统公告
	 * @throws Exception
	 */
	public ZHResponse<SystemNotice> getSystemNotice(String city) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// The city is sent under the key city.
		mapParams.put("city",city);
		String url = "http://api.radio.example/v2/system/getnotice";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<SystemNotice>().fromJson(result,
				new TypeToken<SystemNotice>() {});
	}

	/**
	 * 获取有多少新订阅未查看
	 * @throws Exception
	 */
	public ZHResponse<UserSubCount> getUserSubCount() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// Only the user id is sent; the count comes back as a UserSubCount.
		String url = "http://api.radio.example/v2/traffic/getUsersubCount";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<UserSubCount>().fromJson(result,
				new TypeToken<UserSubCount>() {});
	}
	/**
	 * 获取路况
	 * @param lineName
	 * @throws Exception
	 */
	public String getRoadStatus(String type,String roadId,String lineName)  throws Exception{
        //时间戳
        String ts = TimeUtils.formatTime(System.currentTimeMillis());
 
        //密码处理
       String pwdTmp = "YOUR_USER_ID"+","+"YOUR_PASSWORD"+","+ts;
       // The signed text is user id, password and timestamp joined by commas in that order, so the
       // value changes with every call's timestamp; SignUtil.sign turns it into the sign
       // parameter.
       String pwdMd5 =  SignUtil.sign(pwdTmp);
        
       //构造请求路径
       StringBuilder sb = new StringBuilder(ROAD_STATUS_URL);
        // The query starts right after the question mark already in ROAD_STATUS_URL, so the first
        // pair needs no ampersand.
        sb.append("userid=").append("YOUR_USER_ID");
        sb.append("&sign=").append(pwdMd5);
        
       //构建xml数据
       StringBuilder sbXml = new StringBuilder();
       // The XML declares gbk as its encoding; the body's actual byte encoding is chosen inside
       // doPost, not here.
       sbXml.append("<?xml version=\"1.0\" encoding=\"gbk\" ?>");
       sbXml.append("<request>");
       sbXml.append("<lineQuery");
       // The city and type attributes are fixed values and do not come from the method's
       // arguments.
       sbXml.append(" city=\"").append("北京").append("\"");
       sbXml.append(" type=\"").append(0).append("\">");
       // htmlEncode escapes characters such as the less-than sign and the ampersand in the line
       // name so they cannot break the surrounding XML.
       sbXml.append("<name>").append(lineName == null ? null : TextUtils.htmlEncode(lineName)).append("</name>");
       sbXml.append("</lineQuery>");
       sbXml.append("</request>");
       // Uses the doPost overload that takes a string body rather than a parameter map, and
       // returns the reply unparsed.
       String result = mHttpUtil.doPost(sb.toString(), sbXml.toString());
       return result;
	}
	/**
	 * 获取DOU
	 * @throws Exception
	 */
	public ZHResponse<DouAccount> getDouAccount()  throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user id is sent; the balance comes back as a DouAccount.
		mapParams.put("user_id",mRunUser.getUserId());
		String url = "http://api.radio.example/v2/dou/getdouaccount";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<DouAccount>().fromJson(result,
				new TypeToken<DouAccount>() {
				});
	}

	/**
	 * Dou变更记录
	 * @param page
	 * @throws Exception
	 */
	public ZHResponse<List<DouChange>> getDouChange(int page)  throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// page is sent as its decimal text.
		mapParams.put("page",page+"");
		String url = "http://api.radio.example/v2/dou/getdouchange";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<DouChange>>().fromJson(result,
				new TypeToken<List<DouChange>>() {
				});
	}
	/**
	 * 电台路况
	 * @throws Exception
	 */
	public ZHResponse<List<StationTraffic>> getStationTraffic(String cityCode,String areaCode,String pageSize,String pageStart,String lon,String lat) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("city_code",cityCode);
		mapParams.put("area_code",areaCode);
		// Paging and coordinates are optional and left out when empty; city and area codes are
		// always sent.
		if(!TextUtils.isEmpty(pageSize)){
			mapParams.put("page_size", pageSize);
		}
		if(!TextUtils.isEmpty(pageStart)){
			mapParams.put("page_start", pageStart);
		}
		if(!TextUtils.isEmpty(lon)){
			mapParams.put("longitude",lon);
		}
		if(!TextUtils.isEmpty(lat)){
			mapParams.put("latitude",lat);
		}
		String url = "http://api.radio.example/v2/traffic/getStationTraffic";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<StationTraffic>>().fromJson(result,
				new TypeToken<List<StationTraffic>>() {});
	}
	/**
	 * 得到消息员信息
	 * @throws Exception
	 */
	public ZHResponse<AuditUserInfo> getAuditUserInfo() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user id is sent; the result is parsed as AuditUserInfo.
		mapParams.put("user_id",mRunUser.getUserId());
		String url = "http://api.radio.example/v2/traffic/getMessengerInfo";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<AuditUserInfo>().fromJson(result,
				new TypeToken<AuditUserInfo>() {
				});
	}
	/**
	 * 路况消息列表
	 * @throws Exception
	 */
	public ZHResponse<List<TrafficMessage>> getTrafficMessage(String pageSize,String pageStart) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// Both paging keys are optional and omitted when empty.
		if(!TextUtils.isEmpty(pageSize)){
			mapParams.put("page_size", pageSize);
		}
		if(!TextUtils.isEmpty(pageStart)){
			mapParams.put("page_start", pageStart);
		}
		String url = "http://api.radio.example/v2/traffic/getMessage";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<TrafficMessage>>().fromJson(result,
				new TypeToken<List<TrafficMessage>>() {});
	}
	/**
	 * 地图帖子API
	 * @throws Exception
	 */
	public ZHResponse<MapAllIncidentData> getMapAllIncident(String cityCode,String areaCode,String lon,String lat,String report) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("city_code",cityCode);
		mapParams.put("area_code",areaCode);
		// All coordinates and the report flag are sent as given, with none left out.
		mapParams.put("longitude",lon);
		mapParams.put("latitude",lat);
		mapParams.put("report",report);
		String url = "http://api.radio.example/v2/traffic/getTrafficByMap";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<MapAllIncidentData>().fromJson(result,
				new TypeToken<MapAllIncidentData>() {
				});
	}
	/**
	 * 获取动态路况信息
	 * param user_id 用户ID
	 * param city_code 城市代码
	 * param area_code 地区代码
	 * @throws Exception
	 */
	public ZHResponse<TrafficAnimate> getTrafficAnimate(String id,String cityCode,String areaCode) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Uses the id argument as user_id instead of the manager's current id.
		mapParams.put("user_id",id);
		mapParams.put("city_code",cityCode);
		mapParams.put("area_code",areaCode);
		String url = "http://api.radio.example/v2/traffic/getTrafficAnimate";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<TrafficAnimate>().fromJson(result,
				new TypeToken<TrafficAnimate>() {});
	}

	/**高级会员设置
	 * @throws Exception 
	 */
	public ZHResponse<MemberSenior> getMemberSenior(String stationId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only station_id is sent; no user id.
		mapParams.put("station_id", stationId);
		String url = "http://api.radio.example/v2/radio/getStationSeniorMemberSetting";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<MemberSenior>().fromJson(result,
				new TypeToken<MemberSenior>() {
				});
	}
	/**
	 * 申请加入高级会员
	 * @throws Exception
	 */
	public ZHResponse<MemberApply> getMemberApply(String userId,String stationId,String text) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// The applicant is the userId argument, not the manager's current user.
		mapParams.put("user_id",userId);
		mapParams.put("station_id",stationId);
		mapParams.put("text",text);
		String url = "http://api.radio.example/v2/radio/stationSeniorApply";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<MemberApply>().fromJson(result,
				new TypeToken<MemberApply>() {
				});
	}

	/**
	 * 地图规则
	 * @throws Exception
	 */
	public ZHResponse<IncidentRuleInfo> getIncidentRule() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user id is sent; the rules come back as IncidentRuleInfo.
		mapParams.put("user_id",mRunUser.getUserId());
		String url = "http://api.radio.example/v2/traffic/rule";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<IncidentRuleInfo>().fromJson(result,
				new TypeToken<IncidentRuleInfo>() {
				});
	}
	
	/**
	 * 热门话题列表链接，url不为空时直接使用
	 * @param cityId：城市ID
	 * @param cityName：城市中文名
	 * @param longitude：经度，为空时用0
	 * @param latitude：纬度，为空时用0
	 */
	public String getCarIncidentListUrl(String url,String cityId,String cityName,String classify,String longitude,String latitude) {
		StringBuilder urlV5=new StringBuilder();
		// A non-empty url is returned unchanged; only an empty one makes the method build the
		// community list link. isEmpty needs url to be non-null, and in the building branch every
		// other string argument as well.
		if(url.isEmpty()){
			Logger2.error("url----","为空，为空");
			// Each value becomes a path segment pair after the user id, e.g. user 7, city id 12,
			// empty name and classify and empty coordinates give a path ending in
			// /user_id/7/city_id/12/longitude/0/latitude/0.
			urlV5.append("http://html5.radio.example/community/comlist/user_id/"+mRunUser.getUserId());
			if(!cityId.isEmpty()){
				urlV5.append("/city_id/"+cityId);
			}
			if(!cityName.isEmpty()){
				urlV5.append("/city_name/"+cityName);
			}
			if(!classify.isEmpty()){
				urlV5.append("/classify/"+classify);
			}
			// Empty coordinates become "0", so the longitude and latitude segments are always
			// present, unlike the optional city and classify segments.
			if (longitude.isEmpty()) {
				longitude="0";
			}
			if (latitude.isEmpty()) {
				latitude="0";
			}
			urlV5.append("/longitude/"+longitude);
			urlV5.append("/latitude/"+latitude);
		}else {
			Logger2.error("url----不为空", url);
			urlV5.append(url);
		}
		return urlV5.toString();
	}
	
	
	/**
	 * 热门话题分类链接
	 *city_id：城市ID
	 city_name：城市名称
	 longitude：经度
	 latitude：纬度
	 */
	public String getCarIncidentClassUrl(String cityId,String cityName,String longitude,String latitude) {
		StringBuilder urlV5=new StringBuilder();
			// Same path scheme as getCarIncidentListUrl without classify and without a
			// caller-supplied url; every argument must be non-null.
			urlV5.append("http://html5.radio.example/community/comsort/user_id/"+mRunUser.getUserId());
			if(!cityId.isEmpty()){
				urlV5.append("/city_id/"+cityId);
			}
			if(!cityName.isEmpty()){
				urlV5.append("/city_name/"+cityName);
			}
			// Empty coordinates default to "0" here as well.
			if (longitude.isEmpty()) {
				longitude="0";
			}
			if (latitude.isEmpty()) {
				latitude="0";
			}
			urlV5.append("/longitude/"+longitude);
			urlV5.append("/latitude/"+latitude);
		return urlV5.toString();
	}
	
	
	/**
	 * 个人详情信息链接
	 * @param homepageUid
	 */
	public String getPersonalDetailInfo(String homepageUid) {
		StringBuilder url=new StringBuilder();
			url.append("http://html5.radio.example/community/comperdetail/user_id/"+mRunUser.getUserId());
			// The homepage uid segment is added only when non-empty; a null homepageUid throws
			// NullPointerException.
			if(!homepageUid.isEmpty()){
				url.append("/homepage_uid/"+homepageUid);
			}
		return url.toString();
	}
	/**
	 * 汽车社区 发布帖子
	 * @param cityId：城市ID
	 * @param audio：语音
	 * @param audio_duration：语音时长
	 * @param picture：图片
	 * @param text：文本内容
	 * @param location：位置信息
	 * @param cityName：城市名称
	 */
	public String upCarIncidentMsg(String cityId,String audio,String audio_duration,List<String> picture,String text,String location,String cityName) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// String arguments are tested with isEmpty, so each must be non-null; an empty one just
		// leaves its key out.
		if(!cityId.isEmpty()){
			mapParams.put("city_id", cityId);
		}
		if(!cityName.isEmpty()){
			mapParams.put("city_name", cityName);
		}
		if(!audio.isEmpty()){
			mapParams.put("audio", audio);
			mapParams.put("audio_duration", audio_duration);
		}
		// The picture list is joined with commas into one value, e.g. ["a.jpg","b.jpg","c.jpg"]
		// becomes "a.jpg,b.jpg,c.jpg"; an empty list sends no picture key.
		if(picture.size()!=0){
			StringBuilder pictures = null;
			pictures=new StringBuilder(picture.get(0));
			if(picture.size()>1){
				for(int i=1;i<picture.size();i++){
					pictures.append(","+picture.get(i));
				}
			}
			mapParams.put("picture", pictures.toString());
		}
		if(!text.isEmpty()){
			mapParams.put("text", text);	
		}
		if(!location.isEmpty()){
			mapParams.put("location", location);	
		}
		String url = "http://api.radio.example/v2/community/addTopic";
		// The topic is posted, and the raw reply is logged and returned.
		String result = mHttpUtil.doPost(url, mapParams);
		Logger2.error(TAG+"    upCarIncidentMsg    ", result);
		return result;
	}
	
	
	/**
	 * 对贴子或帖子进行评论
	 * @param topicId：帖子ID
	 * @param reply_uid：评论者id
	 * @param reply_uname：评论者的用户名
	 * @param audio：语音
	 * @param audio_duration：语音时长
	 * @param picture：评论的图片
	 * @param text：文字
	 * @throws Exception
	 */
	public String addCarIncidentcomment(String type,String topicId,List<String> reply_uid,List<String> reply_uname,String audio,String audio_duration,String picture,String text) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("type", type);
		mapParams.put("topic_id", topicId);
		// audio_duration goes only with a non-empty audio, and every string argument must be
		// non-null for isEmpty.
		if(!audio.isEmpty()){
			mapParams.put("audio", audio);
			mapParams.put("audio_duration", audio_duration);
		}
		if(!picture.isEmpty()){
			mapParams.put("picture", picture);	
		}
		if(!text.isEmpty()){
			mapParams.put("text", text);	
		}
		// Reply ids and names are joined in parallel, index by index, e.g. ids ["3","9"] and names
		// ["a","b"] give "3,9" and "a,b". reply_uname must have at least as many entries as
		// reply_uid, or get throws IndexOutOfBoundsException.
		if(reply_uid.size()!=0){
			StringBuilder uids = null;
			uids=new StringBuilder(reply_uid.get(0));
			StringBuilder unames = null;
			unames=new StringBuilder(reply_uname.get(0));
			if(reply_uid.size()>1){
				for(int i=1;i<reply_uid.size();i++){
					uids.append(",");
					uids.append(reply_uid.get(i));
					unames.append(",");
					unames.append(reply_uname.get(i));
				}
			}
			mapParams.put("reply_uid", uids.toString());
			mapParams.put("reply_uname", unames.toString());
		}
		
		String url = "http://api.radio.example/v2/community/addComment";
		// Unlike upCarIncidentMsg, which posts, the comment is sent with doGet.
		String result = mHttpUtil.doGet(url, mapParams);
		Logger2.error(TAG+"    upCarIncident-comment    ", result);
		return result;
	}
	
	
	/**
	 * 获取未读数
	 * @param lastTime：上次刷新的时间点
	 * @param cityName:城市名称
	 * @param cityId：城市ID
	 * @throws Exception
	 */
	public ZHResponse<CarUnreadInfo> getCarUnread(String lastTime,String cityName,String cityId) throws Exception {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		// last_time is always sent, while the city id and name are optional and must be non-null.
		mapParams.put("last_time", lastTime);
		if(!cityId.isEmpty()){
			mapParams.put("city_id", cityId);	
		}
		if(!cityName.isEmpty()){
			mapParams.put("city_name", cityName);	
		}
		String url = "http://api.radio.example/v2/community/unread";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<CarUnreadInfo>().fromJson(result, new TypeToken<CarUnreadInfo>() {
				});
	}


	/**
	 * 个人消息页面链接
	 * @param longitude
	 * @param latitude
	 */
	public String getCarUnreadInfo(String longitude, String latitude) {
		StringBuilder url=new StringBuilder();
			url.append("http://html5.radio.example/community/commessage/user_id/"+mRunUser.getUserId());
			// Empty coordinates default to "0", so both segments always appear in the message page
			// link.
			if (longitude.isEmpty()) {
				longitude="0";
			}
			if (latitude.isEmpty()) {
				latitude="0";
			}
			url.append("/longitude/"+longitude);
			url.append("/latitude/"+latitude);
		return url.toString();
	}
	
	
	/**
	 * 分享次数统计
	 * @param topicId：帖子ID
	 */
	public String upCarClubShare(String topicId) throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("user_id",mRunUser.getUserId());
		mapParams.put("topic_id", topicId);
		// Records one share of the topic and returns the raw reply.
		String url = "http://api.radio.example/v2/community/addShare";
		String result = mHttpUtil.doGet(url, mapParams);
		return result;
	}
	
	
	/**
	 * 个人用户消息分类
	 */
	public ZHResponse<List<MessageType>> getUserMessageType() throws Exception{
		Map<String, String> mapParams = new HashMap<String, String>();
		// Only the user id is sent; the categories come back as a list of MessageType.
		mapParams.put("user_id",mRunUser.getUserId());
		String url = "http://api.radio.example/v2/ucenter/getMessageType";
		String result = mHttpUtil.doGet(url, mapParams);
		return new ZHResponse<List<MessageType>>().fromJson(result, new TypeToken<List<MessageType>>() {
				});
	}
	
	
	/**
	 * 消息列表链接，传入用户id跟对应的type
	 */
	public String getUserMessageGetList(int type) throws Exception{
		StringBuilder url=new StringBuilder();
		// Only a URL is built; no request is made despite the declared Exception.
		url.append("http://html5.radio.example/message/getlist/user_id/"+mRunUser.getUserId());
		// The type int is appended as its decimal text, e.g. 3 gives /type/3.
		url.append("/type/"+type);
		return url.toString();
	}

	
	/**
	 * 地图页面各类事件详情页h5
	 * @param type
	 * @param longitude
	 * @param latitude
	 */
	public String getMapIncidentDetailUrl(int id,int type,String longitude,String latitude,String distance) throws Exception{
		StringBuilder url=new StringBuilder();
		url.append("http://html5.radio.example/traffic/getdetail/user_id/"+mRunUser.getUserId());
		// id and type always appear. Coordinates and distance are left out when empty, unlike the
		// other link builders, which substitute "0".
		url.append("/traffic_id/"+id);
		url.append("/traffic_type/"+type);
		if(!longitude.isEmpty()){
			url.append("/longitude/"+longitude);
		}
		if(!latitude.isEmpty()){
			url.append("/latitude/"+latitude);
		}
		if(!distance.isEmpty()){
			url.append("/distance/"+distance);
		}
		return url.toString();
	}
}
