/*
 * Turns numbered analytics events into small JSON attribute strings and inserts each one through
 * EventLogsInstance, wrapped with user id, platform, channel, province, city and a timestamp.
 * Callers choose a report method by how many values they supply: none, one, or a list. Each
 * builder runs a per-event switch that fixes the keys and sometimes puts constant values ahead of
 * the caller's, then saveEvent stores the result. Keys and values pair by position in mapToJson,
 * so caller values must follow the key order the switch adds. Several event codes share numbers,
 * so a code's meaning depends on which builder receives it.
 */
package cn.dorlavik.tingshuo.android.mobile.utils.event;

import android.content.Context;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.db.EventLogsInstance;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.eventlogs.EventLogsInfo;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLogReporter {

	/**
	 * Taken from the first getInstance call and used only to reach the event log store.
	 */
	private Context context;

	public static final int EVENT_RECOMMEND_RID = 16;// 推荐页__Rid

	public static final String KEY_HOME = "home";
	public static final String KEY_KEYWORD = "keyword";

	public static final int EVENT_RECOMMEND_CONTENT_1 = 17;// 推荐页__内容A
	public static final int EVENT_RECOMMEND_CONTENT_2 = 18;// 推荐页__内容B
	public static final int EVENT_RECOMMEND_CONTENT_3 = 19;// 推荐页__内容C
	public static final int EVENT_RECOMMEND_CONTENT_4 = 20;// 推荐页__内容D

	/**
	 * These share the numbers 1 to 4 with other event constants below, so they cannot be told
	 * apart by value alone.
	 */
	public static final int EVENT_TYPE_FIRST = 1;
	public static final int EVENT_TYPE_SECOND = 2;
	public static final int EVENT_TYPE_THIRD = 3;
	public static final int EVENT_TYPE_FOURTH = 4;

	// 推荐页7个区域
	public static final int EVENT_RECOMMEND_CONTENT_5 = 21;// 推荐页__内容E
	public static final int EVENT_RECOMMEND_CONTENT_6 = 22;// 推荐页__内容F
	public static final int EVENT_RECOMMEND_CONTENT_7 = 23;// 推荐页__内容G

	public static final String KEY_RECOMMEND = "recommend";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_R_ID = "r_id";

	public static final int EVENT_CLICK = 24;// 点击
	public static final int EVENT_ORDER = 25;// 预定
	public static final int EVENT_PHONE_CALL = 26;// 拨打电话

	public static final String KEY_A_ID = "a_id";
	public static final String KEY_STATION_ID = "station_id";
	public static final String KEY_CLICK = "click";
	public static final String KEY_ORDER_ID = "orderid";
	public static final String KEY_PHONE = "phone";

	public static final int EVENT_SEARCH = 27;// 关键字搜索
	public static final int EVENT_ONE = 1;
	public static final String KEY_SEARCH = "search";

	public static final int EVENT_ROUTE = 28;// 路线模块
	public static final String KEY_ROUTE = "route";

	public static final int EVENT_RIM = 29;// 周边模块
	public static final String KEY_RIM = "rim";

	public static final int EVENT_DETAIL = 30;// 推荐列表模块点击

	public static final String KEY_ID = "id";
	public static final String KEY_DETAIL = "detail";

	/**
	 * String forms of the recommend area numbers; the builders put them first in the value list,
	 * ahead of any caller values.
	 */
	public static final String VALUE_1 = "1";
	public static final String VALUE_2 = "2";
	public static final String VALUE_3 = "3";
	public static final String VALUE_4 = "4";
	public static final String VALUE_5 = "5";
	public static final String VALUE_6 = "6";
	public static final String VALUE_7 = "7";

	public static final String SHARE_T_WEIBO = "T_weibo";// 腾讯微博
	public static final String SHARE_S_WEIBO = "S_weibo";
	public static final String SHARE_WEIXIN = "weixin";
	public static final String SHARE_FRIEND_CIRCLE = "frinend_circle";
	public static final String SHARE_QQ = "qq";

	/**
	 * Numbers 2 and 3 are also used by EVENT_FAVORITE_STATION and EVENT_STATION_VISIT, so the
	 * builder that receives the code decides which keys it gets.
	 */
	public static final int EVENT_STATION_DETAIL = 2;// 电台播放列表详情（事件类型2）
	public static final int EVENT_STATION_TIME = 3;// 电台停留时间（station_id，time）（事件类型3）

	// 进入电台频道
	public static final int EVENT_HOME_STATION = 1;// 从首页模块进入（a_id（广告id）,station_id（电台id））

	public static final int EVENT_FAVORITE_STATION = 2;// 从电台收藏模块进入

	public static final int EVENT_STATION_VISIT = 3;// 进入电台 其它页面

	public static final int EVENT_USER_STATION = 4;// 进入用户电台（userid,station_id）

	public static final int EVENT_STATION_EXTRA = 5;// 其他 （station_id）

	public static final String KEY_USER_ID = "userid";

	public static final int EVENT_STAY = 6;// 电台停留时间（time，station_id）

	public static final String KEY_STAY = "stay";

	public static final int EVENT_CACHE_STATION = 7;// 缓存电台

	// —————————————————————————————————————————————————————————————————————
	// 收藏电台

	public static final int EVENT_FAVORITE_ADD = 8;// 添加电台
	public static final int EVENT_DISFAVORITE = 9;// 取消收藏

	public static final int EVENT_HOME_ENTRY = 10;// 首页电台入口

	// —————————————————————————————————————————————————————————————————————

	public static final int EVENT_PLAY = 11;// 电台播放

	// —————————————————————————————————————————
	public static final String KEY_FAVORITE = "favorite";// 收藏
	public static final String KEY_D_FAVORITE = "d_favorite";// 取消收藏

	public static final String KEY_PLAY = "play";// 播放

	public static final int EVENT_PLAY_SESSION = 12;// 电台播放会话
	public static final int EVENT_CACHE = 13;// 缓存信息（cache，p_id，station_id）

	public static final String KEY_P_ID = "p_id";
	public static final String KEY_TIME = "time";
	public static final String KEY_CACHE = "cache";

	public static final int EVENT_HOME = 14;
	public static final int EVENT_KEYWORD = 15;// 搜索关键字（keyword）

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static EventLogReporter sInstance = null;

	/**
	 * Only the context passed on the first call is kept; contexts passed on later calls are
	 * ignored.
	 */
	public static EventLogReporter getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new EventLogReporter(context);
		}
		return sInstance;
	}

	private EventLogReporter(Context context) {
		this.context = context;
	}

	/**
	 * 单纯上传event
	 */
	public void reportEvent(int event) {
		// Only EVENT_HOME, EVENT_SEARCH, EVENT_ROUTE and EVENT_RIM build a payload; any other code
		// gives an empty string, and saveEvent then stores nothing.
		String str = buildDefaultParams(event);
		saveEvent(event, str);
	}


	/**
	 * 带有单一value值的上传
	 * @param event
	 * @param value
	 */
	public void reportEventWithValue(int event, String value) {
		// The single value goes last in the value list, after any constant the switch adds;
		// buildParams shows a worked case.
		String str = buildParams(event, value);
		saveEvent(event, str);
	}

	/**
	 * 带有多个value值的上传
	 * @param event
	 * @param valueList
	 */
	public void reportEventWithList(int event, List<String> valueList) {
		// The list items follow any constant the switch adds, and their order must match that
		// event's remaining keys.
		String str = buildParamsWithList(event, valueList);
		saveEvent(event, str);
	}


	//********************
	//这个是更简单的调用保存的逻辑
	//*******************
	public void saveEvent(int event,String str) {

		// A null or empty payload means the builder had no keys for this event, so nothing is
		// written.
		if (!TextUtils.isEmpty(str)) {
			Logger2.error("devuser--str--已组装好的数据", str);
			EventLogsInfo mEventInfo = buildEventLog(event, str);
			// The insert result is only logged; a failed insert does not throw and is not retried.
			boolean insertSuccess = EventLogsInstance.getInstance(context).inserEventLogs(EventLogsInfo.fromChat(mEventInfo));
			Logger2.error("devuser--入库是否成功", "" + insertSuccess);
		}
	}
	
	/**
	 * Fills the common columns from current app state, so province, city and user id reflect the
	 * moment of saving, not the moment the event happened.
	 */
	public EventLogsInfo buildEventLog(int event, String str) {
		EventLogsInfo mEventInfo = new EventLogsInfo();
		mEventInfo.setUser_id(UserManager.getInstance().getUserId());
		mEventInfo.setPlatform(3);
		mEventInfo.setChannel(NetworkUtils.getChannelName(TingshuoApplication.appContext));
		mEventInfo.setProvince(UserPreferences.getInstance(TingshuoApplication.appContext).getProvinceName());
		mEventInfo.setCity(UserPreferences.getInstance(TingshuoApplication.appContext).getCityName());
		// Wall-clock time in milliseconds since the epoch.
		mEventInfo.setAdd_time(System.currentTimeMillis());
		mEventInfo.setEvent(event);
		mEventInfo.setEvent_attr(str);
		return mEventInfo;
	}
	
	/**
	 * Debug dump of every field of a built log on one error-level log entry; it does not change
	 * the log.
	 */
	void logEventInfo(EventLogsInfo mEventInfo) {
		Logger2.error(
				"devuser--mEventInfo",
				"\n user_id  " + mEventInfo.getUser_id() + "\n platform 平台   "
						+ mEventInfo.getPlatform() + "\n channel 渠道   "
						+ mEventInfo.getChannel() + "\n province省 "
						+ mEventInfo.getProvince() + "\n city城市  "
						+ mEventInfo.getCity() + "\n addtime "
						+ mEventInfo.getAdd_time() + "\n event事件数字  "
						+ mEventInfo.getEvent() + "\n event_attr 事件json串  "
						+ mEventInfo.getEvent_attr());

	}
	
	/**
	 * The value is fixed at "1", so the payload only records that the event happened. For example,
	 * EVENT_SEARCH (27) yields {"search":"1"}.
	 */
	public String buildDefaultParams(int type) {
		Logger2.error("devuser--type", "" + type);
		String key = "";
		String value = "1";
		switch (type) {

		// 单列式表达的
		// 首页
		case EVENT_HOME:
			key = KEY_HOME;
			break;
		// 关键字
		case EVENT_SEARCH:
			key = KEY_SEARCH;
			break;
		// 路线
		case EVENT_ROUTE:
			key = KEY_ROUTE;
			break;
		// 周边
		case EVENT_RIM:
			key = KEY_RIM;

			break;

		default:
			break;
		}

		// An empty key means the type was not one of the four listed cases.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

			return singleToJson(key, value);

		} else {

			return "";
		}
	}

	/**
	 * Example: EVENT_RECOMMEND_CONTENT_2 (18) with value "abc" gives keys [recommend, content] and
	 * values ["2", "abc"], so {"recommend":"2","content":"abc"}. For EVENT_KEYWORD the value list
	 * becomes [value, value], and the second copy has no key, so it is dropped. An unlisted type
	 * adds no keys, so the result is "{}". That string is not empty, so saveEvent still stores it.
	 */
	public String buildParams(int type, String value) {

		Logger2.error("devuser--type", "" + type);
		List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		switch (type) {
		// 推荐区域并带值
		case EVENT_RECOMMEND_CONTENT_1:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_CONTENT);
			valueList.add("1");
			break;
		case EVENT_RECOMMEND_CONTENT_2:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_CONTENT);
			valueList.add(VALUE_2);
			break;

		case EVENT_RECOMMEND_CONTENT_3:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_CONTENT);
			valueList.add(VALUE_3);
			break;
		case EVENT_RECOMMEND_CONTENT_4:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_CONTENT);
			valueList.add(VALUE_4);
			break;
		case EVENT_STATION_VISIT:
			keyList.add(KEY_HOME);
			keyList.add(KEY_STATION_ID);
			valueList.add("1");
			break;
		// 关键字
		case EVENT_KEYWORD:
			keyList.add(KEY_KEYWORD);

			valueList.add(value);
			break;

		case EVENT_STATION_EXTRA:
			keyList.add(KEY_FAVORITE);
			keyList.add(KEY_STATION_ID);
			valueList.add(VALUE_1);
			break;

		// 添加收藏
		case EVENT_FAVORITE_ADD:
			keyList.add(KEY_FAVORITE);
			keyList.add(KEY_STATION_ID);
			valueList.add(VALUE_1);

			break;
		// 取消收藏
		case EVENT_DISFAVORITE:
			keyList.add(KEY_D_FAVORITE);
			keyList.add(KEY_STATION_ID);
			valueList.add(VALUE_1);
			break;
		// 首页电台入口
		case EVENT_HOME_ENTRY:
			keyList.add(KEY_HOME);
			keyList.add(KEY_STATION_ID);
			valueList.add(VALUE_1);
			break;
		// 缓存
		case EVENT_CACHE_STATION:
			keyList.add(KEY_CACHE);
			keyList.add(KEY_STATION_ID);
			valueList.add(VALUE_1);
			break;
		// 电台播放
		case EVENT_PLAY:
			keyList.add(KEY_PLAY);
			keyList.add(KEY_STATION_ID);
			valueList.add(VALUE_1);
			break;

		default:
			break;
		}
		// Always appended, so cases with two keys get exactly two values: a constant and then the
		// caller's value.
		valueList.add(value);
		return mapToJson(keyList, valueList);
	}

	/**
	 * Example: EVENT_RECOMMEND_CONTENT_5 (21) has keys [recommend, r_id, id, content] and the
	 * constant "5", so the caller's list must hold r_id, id and content in that order. EVENT_ORDER
	 * and the other cases without a constant take every value from the caller. valueList must not
	 * be null, because its size is read before any check.
	 */
	public String buildParamsWithList(int type, List<String> valueList) {
		Logger2.error("devuser--type", "" + type);
		List<String> keyList = new ArrayList<String>();
		List<String> newValueList = new ArrayList<String>();
		switch (type) {
		// 推荐区域并带值
		case EVENT_RECOMMEND_CONTENT_5:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_R_ID);
			keyList.add(KEY_ID);
			keyList.add(KEY_CONTENT);
			newValueList.add(VALUE_5);
			break;
		case EVENT_RECOMMEND_CONTENT_6:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_R_ID);
			keyList.add(KEY_ID);
			keyList.add(KEY_CONTENT);
			newValueList.add(VALUE_6);
			break;
		case EVENT_RECOMMEND_CONTENT_7:
			keyList.add(KEY_RECOMMEND);
			keyList.add(KEY_R_ID);
			keyList.add(KEY_ID);
			keyList.add(KEY_CONTENT);
			newValueList.add(VALUE_7);
			break;
		// 有id的两列式表达的
		case EVENT_RECOMMEND_RID:
			keyList.add(KEY_R_ID);
			keyList.add(KEY_ID);
			break;
		case EVENT_DETAIL:
			keyList.add(KEY_ID);
			keyList.add(KEY_DETAIL);
			break;

		// 点击
		case EVENT_CLICK:
			keyList.add(KEY_CLICK);
			keyList.add(KEY_A_ID);
			keyList.add(KEY_STATION_ID);
			newValueList.add("1");
			break;
		// 预定
		case EVENT_ORDER:
			keyList.add(KEY_A_ID);
			keyList.add(KEY_STATION_ID);
			keyList.add(KEY_ORDER_ID);

			break;
		// 拨打电话
		case EVENT_PHONE_CALL:
			keyList.add(KEY_PHONE);
			keyList.add(KEY_A_ID);
			keyList.add(KEY_STATION_ID);
			newValueList.add("1");
			break;

		// 电台播放列表详情（事件类型2）
		case EVENT_STATION_DETAIL:
			keyList.add(KEY_STATION_ID);
			keyList.add(KEY_DETAIL);

			break;
		// 进入用户电台
		case EVENT_USER_STATION:
			keyList.add(KEY_STATION_ID);
			keyList.add(KEY_USER_ID);
			break;
		// 缓存信息
		case EVENT_CACHE:
			keyList.add(KEY_CACHE);
			keyList.add(KEY_P_ID);
			keyList.add(KEY_STATION_ID);
			newValueList.add("1");
			break;
		default:
			break;
		}
		// value传进来了
		Logger2.error("strList.size()---", "" + valueList.size());
		// Copies the caller values after any constant, so the caller's list is not changed.
		for (int index = 0; index < valueList.size(); index++) {
			newValueList.add(valueList.get(index));
		}

		return mapToJson(keyList, newValueList);
	}

	/**
	 * Works like buildParamsWithList but never adds a constant, so each item in strList maps in
	 * order onto the keys; for example, EVENT_STAY (6) with ["42", "300"] gives
	 * {"station_id":"42","time":"300"}.
	 */
	public String buildListParams(int type, List<String> strList) {
		List<String> keyList = new ArrayList<String>();

		List<String> valueList = new ArrayList<String>();

		switch (type) {
		// 进入电台频道
		case EVENT_HOME_STATION:
			keyList.add(KEY_A_ID);
			keyList.add(KEY_STATION_ID);
			break;

		case EVENT_FAVORITE_STATION:
			keyList.add("p_id");
			keyList.add(KEY_STATION_ID);
			keyList.add(KEY_TIME);
			break;

		// 电台停留时间
		case EVENT_STATION_TIME:

			keyList.add(KEY_STATION_ID);
			keyList.add(KEY_TIME);
			break;

		case EVENT_STAY:
			keyList.add(KEY_STATION_ID);
			keyList.add(KEY_TIME);

			break;
		default:
			break;

		}

		for (int index = 0; index < strList.size(); index++) {
			valueList.add(strList.get(index));
		}

		return mapToJson(keyList, valueList);
	}

	// 多个键值对转换为json

	public String mapToJson(List<String> keyList, List<String> ValueList) {

		// 载体
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// A HashMap, so a repeated key keeps only its last value, and the JSON key order follows
		// hash order, not the order of keyList.
		Map<String, String> map = new HashMap<String, String>();

		// Driven by keyList, so extra values are ignored. Fewer values than keys make get throw
		// IndexOutOfBoundsException.
		for (int index = 0; index < keyList.size(); index++) {
			map.put(keyList.get(index), ValueList.get(index));

		}

		// map入list
		list.add(map);

		Gson gson = new Gson();

		// Gson serialises the map as a flat JSON object of string fields.
		String json = gson.toJson(map);
		return json;

	}

	// 单一key value转换为json
	public String singleToJson(String key, String value) {

		// 载体
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// Same output shape as mapToJson with a single pair; Gson writes a null value as an
		// explicit null field only if configured, so a null value drops the field.
		Map<String, String> map = new HashMap<String, String>();

		// 如果单值
		map.put(key, value);

		// map入list
		list.add(map);

		Gson gson = new Gson();

		String json = gson.toJson(map);
		return json;

	}

}
