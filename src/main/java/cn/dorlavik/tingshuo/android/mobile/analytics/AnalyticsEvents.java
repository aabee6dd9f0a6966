/*
 * Holds the string names of custom analytics events and of the parameter keys and values reported
 * with them, as public static constants grouped by screen. The first block holds event names and
 * the second holds labels. Two static helpers build a fresh parameter map for one report. Each
 * helper always writes the current user id from UserManager and adds a station, activity or topic
 * id only when StringUtils.isEmpty returns false for it. The class keeps no state, and the helpers
 * write their keys as literals instead of reading the matching constants.
 */
package cn.dorlavik.tingshuo.android.mobile.analytics;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import java.util.HashMap;

/**
 * 自定义统计事件常量及参数
 *
 */
public class AnalyticsEvents {

	/******************** 统计事件  Begin********************/
	// 六、广播--电台列表页
	/** 点击进入一级界面 **/
	public static final String clickFmRadioOneActivity = "click_fm_radio_one_activity";
	/** 点击进入所有分类界面 **/
	public static final String clickFmRadioAllActivity = "click_fm_radio_all_activity";

	// 七、广播--搜索页
	/** 点击搜索 **/
	public static final String searchClickNumber = "search_click_number";
	/** 音频点击数 **/
	public static final String searchAudioClick = "search_audio_click";

	// 八、路况--路况列表页
	/** 点击分类 **/
	public static final String incidentListClassClick = "incident_list_class_click";
	/** 点击点击进入路况详情 **/
	public static final String incidentListGoDetail = "incident_list_go_detail";
	/** 点击点赞 **/
	public static final String incidentListUpClick = "incident_list_up_click";
	/** 点击点顶或踩 **/
	public static final String incidentListTopOrStepClick = "incident_list_top_or_step_click";

	// 九、广播列表页
	/** 显示界面点击率统计 **/
	public static final String radioShowViewNumber = "radio_show_view_number";
	/** 点击进入车友会 **/
	public static final String radioGoCarclubClick = "radio_go_carclub_click";
	/** 点击+进入车友会 **/
	public static final String radioAddCarclubClick = "radio_add_carclub_click";
	/** 在搜索页点击电台的量 **/
	public static final String clickSearchPageRadio = "click_search_page_radio";

	// 十、活动列表页
	public static final String activityShowViewNumber = "activity_show_view_number";
	/** 点击进入活动详情 **/
	public static final String activityClickNumber = "activity_click_number";
	/** 点击进入分享 **/
	public static final String activityDetailShareClick = "activity_detail_share_click";
	/** 点击进入注册 **/
	public static final String activityDetailGoMember = "activity_detail_go_member";
	/** 分享成功 **/
	public static final String activityDetailShareClass = "activity_detail_share_class";

	// 十一、发布事件
	/** 点击路况信息按钮 **/
	public static final String carIncidentRoadinfoClick = "car_incident_roadinfo_click";
	/** 点击关闭路况信息关闭按钮 **/
	public static final String carIncidentCloseLocation = "car_incident_close_location";
	/** 点击增加图片按钮 **/
	public static final String carIncidentAddPic = "car_incident_add_pic";
	/** 点击输入文字按钮 **/
	public static final String carIncidentChangeInput = "car_incident_change_input";
	/** 点击发送按钮 **/
	public static final String carIncidentSendClick = "car_incident_send_click";

	// 十二、路况详情页
	/** 点击分享 **/
	public static final String carIncidentDetailPageShare = "car_incident_detail_page_share";
	/** 点击点文字 **/
	public static final String carIncidentDetailPageClickText = "car_incident_detail_page_click_text";
	/** 点击语音 **/
	public static final String carIncidentDetailPageClickAudio = "car_incident_detail_page_click_audio";
	/** 点击图片 **/
	public static final String carIncidentDetailPageClickPic = "car_incident_detail_page_click_pic";
	/** 点击发送消息 **/
	public static final String carIncidentDetailPageSendMsgType = "car_incident_detail_page_send_msg_type";

	// 十三、切换城市弹框
	/** 显示 **/
	public static final String carIncidentChangeCityDialogShow = "car_incident_change_city_dialog_show";
	/** 点击切换 **/
	public static final String carIncidentChangeCityDialogSwitchClick = "car_incident_change_city_dialog_switch_click";
	// 广播搜索分享
	public static final String fmRadio = "fm_radio";

	/******************** 统计事件  End********************/

	/******************** 统计标签  Begin********************/
	// 四、首页--焦点图
	/** 焦点图点击顶部图片数 **/
	public static final String clickOneBannerClickTop = "click_one_banner_click_top";
	/** 点击焦点图左侧的数量 **/
	public static final String clickOneBannerClickLeft = "click_one_banner_click_left";
	/** 点击焦点图右侧上方的数量 **/
	public static final String clickOneBannerClickRightUp = "click_one_banner_click_right_up";
	/** 点击焦点图右侧下方的数量 **/
	public static final String clickOneBannerClickRightDown = "click_one_banner_click_right_down";

	// 六、广播--电台列表页
	/** 电台列表 **/
	public static final String position = "position";

	// 九、活动详情界面点击活动
	/** 活动类型 **/
	public static final String bannerType = "type";
	/**
	 * activityHtml and the four constants after it have no Javadoc label, and nothing in this
	 * class reads them.
	 */
	public static final String activityHtml = "activity_html";

	public static final String netRadio = "net_radio";
	public static final String stadio = "stadio";
	public static final String interactivityChatRoom = "interactivity_chat_room";
	public static final String activity = "activity";

	// 十三、分享类型点击数
	/** 分享类型 **/
	public static final String shareType = "share_type";
	/** 分享位置 **/
	public static final String sharePosition = "share_position";
	/** 分享微博 **/
	public static final String shareSinaWeibo = "share_sina_weibo";
	/** 分享QQ空间 **/
	public static final String shareQqSpace = "share_qq_space";
	/** 分享微信  **/
	public static final String shareWeixin = "share_weixin";
	/** 分享朋友圈 **/
	public static final String shareFriends = "share_friends";
	/** 分享腾讯微博 **/
	public static final String shareTencentWeibo = "share_tencent_weibo";
	/** 广播 **/
	public static final String sharePositionFmRadio = "share_position_fm_radio";
	/** 聊天室>网络电台 **/
	public static final String sharePositionNetRadio = "share_position_net_radio";
	/** 路况页 **/
	public static final String sharePositionRoad = "share_position_road";
	/**
	 * sharePositionCar is the only share_position_ constant here without a Javadoc label; its
	 * value follows the same share_position_ prefix as its neighbours.
	 */
	public static final String sharePositionCar = "share_position_car";
	/** 广播收藏 **/
	public static final String sharePositionFavorFm = "share_position_favor_fm";
	/** 网络电台收藏**/
	public static final String sharePositionFavorNet = "share_position_favor_net";
	/** 活动  **/
	public static final String sharePositionActivity = "share_position_activity";

	/** 聊天室自动旋转的点击量 **/
	public static final String clickInteractiveChatAutoOpenPlay = "click_interactive_chat_auto_open_play";
	/** 点击焦点图列表，横滑图的累计点击量 **/
	public static final String clickOneBannerClick = "click_one_banner_click";
	/** 推荐电台的累计点击量 **/
	public static final String clickRecommendStationCount = "click_recommend_station_count";
	/** 分享按钮的总点击量 **/
	public static final String clickShareCount = "click_share_count";
	/** 自动旋转到虚拟音乐台的点击量 **/
	public static final String clickStudioAutoOpenPlay = "click_studio_auto_open_play";
	/** 第一次开启APP时的当时时间戳 **/
	public static final String fistOpenAppTime = "fist_open_app_time";
	/** 收听FM广播的收听时长 **/
	public static final String fmRadioPlayTime = "fm_radio_play_time";
	/** 手动退出APP **/
	public static final String functionManualExitApp = "function_manual_exit_app";
	/** 进入我的路况界面的用户打开时间戳 **/
	public static final String roadOpenTime = "road_open_time";
	/** 进入路况界面的UV数 **/
	public static final String roadPageViewUsers = "road_page_view_users";
	/** 周边广播按钮点击数 **/
	public static final String roadSurroundBroadcastBtnClick = "road_surround_broadcast_btn_click";
	/** 前方路况广播按钮点击数 **/
	public static final String roadFrontBroadcastBtnClick = "road_front_broadcast_btn_click";
	/** 点击我的路况里线圈的打开次数 **/
	public static final String roadCoilOpenNumber = "road_coil_open_number";
	/** 我要上报路况按钮点击数 **/
	public static final String roadUpIncidentBtnClick = "road_up_incident_btn_click";
	/** 打开事件地图的次数 **/
	public static final String roadOpenEventMapNumber = "road_open_event_map_number";
	/** 在定时炸弹弹框中点击查看详情 **/
	public static final String dialogGoIncidentDetail = "dialog_go_incident_detail";
	/** 在收听播报中点击播放 **/
	public static final String dialogPlayIncident = "dialog_play_incident";
	/** 在发送路况的成功画面中点击感谢按钮的点击量 **/
	public static final String dialogThankBtn = "dialog_thank_btn";
	/** 在发送路况的失败画面中点击重试的按钮的点击量 **/
	public static final String dialogErrorBtn = "dialog_error_btn";
	/**对应路况类型统计   **/
	public static final String classType = "class_type";
	/**路线命名统计   **/
	public static final String typeName = "type_name";
	/**路线统计   **/
	public static final String routeKey = "rute";
	/**没有新路线搜索统计  **/
	public static final String noRuteToSearch = "no_rute_to_search";
	/**设置家的统计   **/
	public static final String roadlineSetHome = "roadline_set_home";
	/**设置单位统计   **/
	public static final String roadlineSetBusiness = "roadline_set_business";
	/**收藏路线统计   **/
	public static final String roadlineFavorite = "roadline_favorite";
	/** 回家统计 **/
	public static final String roadlineHomeClick = "roadline_home_click";
	/** 路线规划统计 **/
	public static final String roadlinePlanningNumber = "roadline_planning_number";
	/** 经常路线 **/
	public static final String roadlineBusinessClick = "roadline_business_click";
	/** 搜路线统计 **/
	public static final String roadlineSearchPlanningNumber = "roadline_search_planning_number";
	/** 路况frament 点击路况事件 **/
	public static final String searchIncidentClick = "search_incident_click";
	/** 用户路况   **/
	public static final String  incidentType = "type";
	/**
	 * incidentType, just above, has the same value "type" as bannerType, so one parameter map
	 * keyed by these constants cannot hold both at once.
	 */
	public static final String userIncident = "user_incident";
	public static final String stationIncident = "station_incident";
	/**incident_id   **/
	public static final String incidentId = "incident_id";
	/** 加入车友会 **/
	public static final String carClubNew = "car_club_new";
	/**
	 * roadInfo through close are undocumented labels. Several are ordinary words such as text,
	 * top, open and close, so searching the code for their values also turns up unrelated strings.
	 */
	public static final String roadInfo = "road_info";
	public static final String text = "text";
	public static final String voice = "voice";
	public static final String picture = "picture";
	public static final String operating = "operating";
	public static final String top = "top";
	public static final String step = "step";
	public static final String cityName = "city_name";
	public static final String state = "state";
	public static final String open = "open";
	public static final String close = "close";
	/**user_id   **/
	public static final String userId = "user_id";
	public static final String stationId ="station_id";
	public static final String activityId ="activity_id";
	public static final String topicId ="topic_Id";



	/******************** 统计标签  End********************/
	public static HashMap<String, String> buildStationActivityParams(String stationId, String activityId) {

		// A new map is made on every call, so a caller can add its own entries without touching
		// the map of any other report.
		HashMap<String, String> paras = new HashMap<String, String>();
		// user_id is put first and on every call. HashMap accepts a null value, so whatever
		// getUserId returns is stored unchanged.
		paras.put("user_id", UserManager.getInstance().getUserId());
		// Each id is added only when StringUtils.isEmpty returns false. For example, stationId
		// "12" with an activityId for which isEmpty returns true gives exactly two entries:
		// user_id and station_id "12".
		if (!StringUtils.isEmpty(stationId)) {
			paras.put("station_id", stationId);
		}
		if (!StringUtils.isEmpty(activityId)) {
			paras.put("activity_id", activityId);
		}
		// The method only builds the map; nothing here sends it.
		return paras;
	}
	/**
	 * Follows the same pattern as buildStationActivityParams, for a single topic id.
	 */
	public static HashMap<String, String> buildTopicParams(String topicId) {
		HashMap<String, String> paras = new HashMap<String, String>();
		// As in the other builder, user_id is written unconditionally, so even a call without a
		// usable topic id returns a map with one entry.
		paras.put("user_id", UserManager.getInstance().getUserId());
		// The key is spelled "topic_Id" with an upper-case I, like topicId, and code that reads
		// this map must use that exact casing.
		if (!StringUtils.isEmpty(topicId)) {
			paras.put("topic_Id", topicId);
		}
		return paras;
	}
}
