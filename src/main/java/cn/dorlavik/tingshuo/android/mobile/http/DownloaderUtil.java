/*
 * Holds the server addresses the app calls and the local folders it writes into. Most endpoint
 * constants append a path to one of three base addresses, so changing a base moves every endpoint
 * built on it. Some full addresses are written out in full and do not follow a base change. The
 * folder methods form a chain: each starts from the root folder under external storage, and most
 * create any missing directories before returning the path string.
 */
package cn.dorlavik.tingshuo.android.mobile.http;

import android.os.Environment;

import java.io.File;

/**
 * All members are static, so it is used without an instance. The constants hold no changing state,
 * but every call to a path method checks the file system again.
 */
public class DownloaderUtil {
	//api接口

	/*外网前台接口*/
	public static final String BASE_ACTIVITY_URL = "http://h5.radioapp.example/";
	/**
	 * Every constant formed as BASE_URL plus a literal is a compile-time constant, so its value is
	 * copied into calling classes when they are built; after editing this base, rebuild every
	 * caller. The base ends with a slash and the appended paths start without one, so
	 * "radio/hosts" becomes ".../v2/radio/hosts".
	 */
	public static final String BASE_URL = "http://api.radioapp.example/v2/";
	/**
	 * In this class it feeds only MEMBER_STATIONsENIORINFO, which appends a bare page name with no
	 * folder part.
	 */
	public static final String BASE_MEMBER_URL = "http://fm.radioapp.example/web/";

    // 电台提醒 http
    public static final String RADIO_NOTICE_URL = BASE_URL + "radio/getStationMessageContentUrl";
	//首页接口(recommend 首页部分所需)
	public static final String HOT_STATION_URL = BASE_URL + "recommend/hotStation";	
	
	//首页接口(recommend 关注推荐section中部分) 
	public static final String RECOMMEND_STATION_URL = BASE_URL + "recommend/recommendStation";
	
	//首页搜索电台
	public static final String FIRST_STATION_URL = BASE_URL + "radio/firstStation";

	//搜索电台
	public static final String SEARCH_STATION_URL = BASE_URL + "radio/selectStation";
	
	//参与的活动
	public static final String ACT_LIST_URL = BASE_URL + "act/actlist";

	// 进入直播间接口
	public static final String STATION_ENTER_LIVE = BASE_URL + "live/enterlive";

	// 退出直播间接口
	public static final String STATION_QUIT_LIVE = BASE_URL + "live/quitlive";

	// 直播间节目接口
	public static final String STATION_LIVE_PROGRAM = BASE_URL + "live/program";

	// 发送聊天信息接口
	public static final String STATION_SEND_MSG = BASE_URL + "live/sendmsg";

	// 上传图片、音频接口
	public static final String STATION_UP_IMG = BASE_URL + "user/uploadImg";
	/**
	 * Audio uploads go to this endpoint and images to the one above it. Both sit under the user
	 * path even though they are listed with the live-room calls.
	 */
	public static final String STATION_UP_MEDIA = BASE_URL + "user/uploadMedia";

	// 聊天信息列表接口
	public static final String STATION_GET_MSGLIST = BASE_URL + "live/getmsglist";

	// 获取单条聊天信息接口
	public static final String STATION_GET_SINGLEMSG = BASE_URL + "live/getsinglemsg";

	//自动注册接口
	public static final String AUTO_REGIST_URL = BASE_URL + "user/registerByAuto";

	// 进入互动接口
	public static final String INTERACTIVE_ENTER = BASE_URL + "interactive/enter";

	// 退出互动接口
	public static final String INTERACTIVE_QUIT = BASE_URL + "interactive/quit";

	// 互动节目接口
	public static final String INTERACTIVE_PROGRAM = BASE_URL + "interactive/program";

	// 发送聊天信息接口
	public static final String INTERACTIVE_SENDMSG = BASE_URL + "interactive/sendmsg";

	// 聊天信息列表接口
	public static final String INTERACTIVE_GETMSGLIST = BASE_URL + "interactive/getmsglist";

	// 获取单条聊天信息接口
	public static final String INTERACTIVE_GETSINGLE_MSG = BASE_URL + "interactive/getsinglemsg";

	// 进入电台接口
	public static final String ENTER_RADIO_URL = BASE_URL + "radio/enterradio";
	
	// 退出电台接口
	public static final String QUIT_RADIO_URL = BASE_URL + "radio/quitradio";
	
	//获取未读信息
	public static final String GET_UNREAD_URL = BASE_URL + "user/unread";
	
	
	//电台分类接口
	public static final String CATALOG_STATION_URL = BASE_URL + "radio/catalogItems";
	
	//电台详细接口(radio 首页所需))
	public static final String STATION_HOME_URL = BASE_URL + "radio/stationHomeInfo";
	

	
	//电台详细简介接口
	public static final String STATION_INFO_URL = BASE_URL + "radio/stationInfo";
	
	
	//电台详细主持人接口
	public static final String STATION_HOST_URL = BASE_URL + "radio/hosts";

	//电台详细节目接口
	public static final String STATION_PROGRAM_URL = BASE_URL + "radio/stationProgram";

	//切换电台
	public static final String SWITCH_STATION_URL = BASE_URL + "radio/switchStation";

	//获取验证码， 验证手机号码是否已注册
	public static final String GET_SEND_SMS_URL = BASE_URL + "user/smsSend";

	//检测手机号码是否已注册
	public static final String VERIFY_PHONE_URL = BASE_URL + "user/phoneVerify";

	//获取用户信息
	public static final String GET_USER_INFO_URL = BASE_URL + "user/detail";

	//通过用户名或者邮箱登录
	public static final String GET_EMAIL_LOGIN_URL = BASE_URL + "user/loginByEmail";

	//通过手机登录
	public static final String GET_PHONE_LOGIN_URL = BASE_URL + "user/loginByPhone";

	//通过重置用户密码
	public static final String GET_RESET_PWD_URL = BASE_URL + "user/resetPwd";

	//通过手机号码绑定用户
	public static final String GET_BIND_PHONE_URL = BASE_URL + "user/phoneBind";

	//用户注册
	public static final String UPLOAD_REGIST_USER_URL = BASE_URL + "user/registerByUser";

	//第三方注册
	public static final String OPEN_PLATFORM_REGIST_URL = BASE_URL + "user/registerByOpen";

	//第三方登录
	public static final String OPEN_PLATFORM_LOGIN_URL = BASE_URL + "user/loginByOpen";

	//上传用户头像
	public static final String UPLOAD_USER_LOGO_URL = BASE_URL + "user/uploadLogo";

	//修改用户信息
	public static final String MODIFY_USER_INFO_URL = BASE_URL + "user/modify";

	//验证用户密码
	public static final String VERIFY_PWD_URL = BASE_URL + "user/verifyPwd";

	//获取栏目列表
	public static final String LISTENER_URL = BASE_URL + "ucenter/listen";

	//添加收藏接口
	public static final String ADD_FAVOR_URL = BASE_URL + "ucenter/addFavorite";

	//取消收藏接口
	public static final String CANCEL_FAVOR_URL = BASE_URL + "ucenter/cancelFavorite";

	//获取收藏列表
	public static final String GET_FAVOR_URL = BASE_URL + "ucenter/getFavorite";
	
	//播放统计
	public static final String PLAY_STAT_URL = BASE_URL + "radio/playStat";

	/*********************************点滴-start*************************************/
	// 点滴活动详细信息
	public static final String ACTIVITY_DETAIL_URL = BASE_URL + "act/getactivity";

	// 点滴上传活动留言
	public static final String CAR_ADD_COMMENT = BASE_URL + "community/addComment";

	// 点滴列表
	public static final String CAR_INCIDENT_LIST = BASE_ACTIVITY_URL + "community/comlist";

	// 点滴选择分类
	public static final String CAR_INCIDENT_CLASS = BASE_ACTIVITY_URL + "community/comsort";

	// 点滴详情
	public static final String CAR_INCIDENT_DETAIL = BASE_ACTIVITY_URL + "community/comdetail";

	//点滴添加 话题
	public static final String CAR_ADD_TOPIC = BASE_URL + "community/addTopic";
	/**
	 * 消息中心
	 */
	public static final String CAR_MESSAGE_PAGE = BASE_ACTIVITY_URL + "community/commessage";

	//点滴添加私信
	public static final String CAR_CLUB_ADD_SHARE = BASE_URL + "community/addShare";
	//点滴消息未读信息
	public static final String CAR_CLUB_UNRED = BASE_URL + "community/unread";
	/**
	 * Like the community list and detail entries, it is built on BASE_ACTIVITY_URL, so it points
	 * at a web page host rather than the v2 API.
	 */
	public static final String CAR_PERSONEL_DETAIL = BASE_ACTIVITY_URL + "community/comperdetail";

	/*********************************点滴-end*************************************/

	// 获取缴费列表接口
	public static final String GET_PAY_LIST_URL = BASE_URL + "ucenter/getPayList";

	// 获取消息列表接口
	public static final String GET_MESSAGE_URL = BASE_URL + "ucenter/getMessage";

	// 消息阅读上传接口
	public static final String UPLOAD_MESSAGE_READ_URL = BASE_URL + "ucenter/messageRead";

	// 删除消息接口
	public static final String DELETE_MSG_URL = BASE_URL + "ucenter/delMessage";

	// 获取回帖列表接口
	public static final String GET_REPLY_URL = BASE_URL + "ucenter/getReply";

	// 活动阅读上传接口
	public static final String UPLOAD_ACTIVITY_READ_URL = BASE_URL + "ucenter/activityRead";

	// 获取参与活动列表接口
	public static final String GET_JOIN_ACTIVITY_URL = BASE_URL + "ucenter/getActApply";

	// 获取收藏活动列表接口
	public static final String GET_FAVOR_ACTIVITY_URL = BASE_URL + "ucenter/getActFavorit";

	//获取版本信息接口
	public static final String GET_VERSION_INFO_URL = BASE_URL + "ucenter/version";
	
	//上传故障日志接口
	public static final String UP_FILE = BASE_URL + "system/uploadLogfile";

	//上传设置接口
	public static final String UPLOAD_SETTING_URL = BASE_URL + "ucenter/settings";

	//获取设置接口
	public static final String GET_SETTING_URL = BASE_URL + "ucenter/getSettings";

	//上传推送消息接口
	public static final String PUSH_CONFIGINFO_URL = BASE_URL + "ucenter/pushPlatformLocate";

	//上传推送消息接口
	public static final String MI_CONFIGINFO_URL = BASE_URL + "ucenter/pushXiaomiApp";

	//上传意见反馈
	public static final String UPLOAD_FEEDBACK_URL = BASE_URL + "user/feedback";
	
	//豆商城充值提交
	public static final String PAY_NOTIFY_URL = BASE_URL + "ucenter/payNotify";
	
	//集会接口
	public static final String ONLINE_SIGN_URL = BASE_URL + "act/online";	
	//清空私信
	public static final String DEL_REPLY_URL = BASE_URL + "ucenter/delReply";	
	//互动签到
	public static final String PHONE_SIGN_URL = BASE_URL + "act/call";	
	//服务端 取消订单
	public static final String DOU_CANCEL_ORDER = BASE_URL + "act/cancel";	
	//普通/高级用户申请
	public static final String MEMBER_APPLY = BASE_URL + "radio/stationSeniorApply";	
	//获取高级用户功能设置
	public static final String MEMBER_GET_STATION_SENIOR = BASE_URL + "radio/getStationSeniorMemberSetting";	
	//逗服务段数据
	//逗豆－交换接口  
	public static final String DOU_CHANGE_URL = BASE_URL + "dou/insertdouchange";	
	//json
	public static final String GET_DOU_CHANGE_URL = BASE_URL + "dou/getdouchange";	
	//json
	public static final String GET_DOU_ACCOUNT_URL = BASE_URL + "dou/getdouaccount";	
	//逗豆－ 系统通知,用户登录成功后进行调用
	//json
	public static final String SYSTEM_NOTICE_URL = BASE_URL + "system/getnotice";	
	/**获取高级电台成员信息*/
	public static final String MEMBER_STATIONsENIORINFO = BASE_MEMBER_URL + "stationSeniorInfo";	
	/*
	 * 获取到达逗服务端URL
	 */
    public static final String DOU_GET = "http://o.radioapp.example?a=howGetDou";
    /**
     * 可以做的URL
     */
    public static final String DOU_CAN = "http://o.radioapp.example?a=douCanDo";
	//活动
	public static final String ACTIVITY_ALL = "http://h5.radioapp.example/channel/module";
	//活动
	public static final String ACTIVITY_DETAIL = "http://h5.radioapp.example/channel/actdetail";
	//分享点滴 活动 链接
	public static final String SHARE_INCIDENT_ADDRESS= "http://h5.radioapp.example/share/traffic";
	//下载地址
	public static final String SHARE_DOWN_ADDRESS = "http://www.radioapp.example/d?c=fx";
	//分享地址  二维码下载地址
	public static final String SHARE_DOWN_ADDRESS_WEIXIN= "http://fm.radioapp.example/web/spread.html";
	//分享二维码下载地址
	public static final String SHARE_DOWNLOAD_QQ_ADDRESS= "http://sns.whalecloud.com/app/RO68tS";
	//分享地址
	public static final String SHARE_ACTIVITY_ADDRESS = "http://h5.radioapp.example/channel/actdetail/";
	//城市列表
	public static final String GET_CITY_LIST_URL = BASE_URL + "ucenter/getCityByGroup";
	// 首页获取所有城市信息
	public static final String GET_CITY_URL = BASE_URL + "ucenter/getCity";
	//获取感兴趣的城市
	public static final String GET_CITY_COLLABORATE = BASE_URL + "radio/collaborateCity";
	//获取首页热门城市列表
	public static final String GET_CITY_RECOMMEND_URL = BASE_URL + "recommend/hotCity";
	//城市简介
	public static final String INTRODUCE_URL = "http://o.radioapp.example/?a=get_intro&version=2.1";
	//路况规则
	public static final String MAP_INCIDENT_RULE = BASE_URL + "traffic/rule";

	/**
	 * Map traffic data comes from the v2 traffic path, which is separate from the web page host
	 * used for traffic details further down.
	 */
	public static final String MAP_TRAFFIC = BASE_URL + "traffic/getTrafficByMap";
	/**
	 * Companion to MAP_TRAFFIC under the same traffic path, so both move together if BASE_URL
	 * changes.
	 */
	public static final String MAP_TRAFFIC_ANIMATE = BASE_URL + "traffic/getTrafficAnimate";
	//添加线路
	public static final String MAP_TRAFFIC_ADD_LOCATION = BASE_URL + "traffic/addLocation";
	//线路详情
	public static final String MAP_TRAFFIC_GET_LOCATION_FAVORITE = BASE_URL + "traffic/getLocationFavorite";
	//线路详情数据传递
	public static final String MAP_TRAFFIC_GET_LOCATION = BASE_URL + "traffic/getLocation";
	//删除路线
	public static final String MAP_TRAFFIC_DEL_LOCATION = BASE_URL + "traffic/delLocation";
	//申请提醒状态
	public static final String MAP_TRAFFIC_AUDIT_STATUS = BASE_URL + "traffic/audit";
	//激活申请提醒人的信息
	public static final String MAP_TRAFFIC_AUDIT_USER_INFO = BASE_URL + "traffic/getMessengerInfo";
	/**
	 * This and the next two constants read subscription data from the v2 traffic path: a count,
	 * station-level traffic and the user's own entries. Their add and delete counterparts follow
	 * below.
	 */
	public static final String MAP_USER_SUB_COUNT = BASE_URL + "traffic/getUsersubCount";
	public static final String MAP_TRAFFIC_GET_STATIONSUB = BASE_URL + "traffic/getStationTraffic";
	public static final String MAP_TRAFFIC_GET_USERSUB = BASE_URL + "traffic/getUsersub";
	//点滴获取提醒内容
	public static final String MAP_TRAFFIC_GET_USER_SBU_TYPE = BASE_URL + "traffic/getUsersubType";
	//删除提醒内容	
	public static final String MAP_TRAFFIC_DEL_USERSUB = BASE_URL + "traffic/delUsersub";
	//添加提醒内容
	public static final String MAP_TRAFFIC_ADD_USER_SUB = BASE_URL + "traffic/addUsersub";
	/**
	 * Also derived from BASE_URL, unlike MAP_TRAFFIC_GET_DETAIL below.
	 */
	public static final String MAP_TRAFFIC_TRAFFIC_NOTICE = BASE_URL + "traffic/getTrafficNotice";
	//获取用个人定制评论
	public static final String MAP_TRAFFIC_GET_COMMENT = BASE_URL + "traffic/getComment";
	//添加评论
	public static final String MAP_TRAFFIC_ADD_COMMENT = BASE_URL + "traffic/addComment";
	//点滴点赞转发
	public static final String MAP_TRAFFIC_ATTITUDE = BASE_URL + "traffic/attitude";
	/**
	 * This and the next constant read subscription entries, by user and as a single view, from the
	 * same traffic path as the add and delete calls above.
	 */
	public static final String MAP_TRAFFIC_GET_USERSUBBYUSER = BASE_URL + "traffic/getUsersubByUser";
	public static final String MAP_TRAFFIC_VIEW_USRESUB = BASE_URL + "traffic/viewUsersub";
	/**
	 * Written as a full literal on the same host as BASE_ACTIVITY_URL rather than derived from it,
	 * so changing that base leaves this address where it is.
	 */
	public static final String MAP_TRAFFIC_GET_DETAIL = "http://h5.radioapp.example/traffic/getdetail";
	//点信息
	public static final String MAP_IS_MESSAGER_DEL_SUB  = BASE_URL + "traffic/remove";
	/**
	 * Unlike GET_MESSAGE_URL and the ucenter message calls, this one uses the traffic path.
	 */
	public static final String TRAFFIC_GET_MESSAGE = BASE_URL + "traffic/getMessage";


	//消息列表
	public static final String UCENTER_GET_MESSAGE_TYPE  = BASE_URL + "ucenter/getMessageType";
	//按类型获取消息列表
	public static final String USENTER_GET_MESSAGE_LISTBYTYPE  = BASE_URL + "ucenter/GetMessageListByType";
	/**
	 * Also a full literal on the web page host, outside both BASE_URL and BASE_ACTIVITY_URL. Keep
	 * it in step by hand if the host changes.
	 */
	public static final String USENTER_MESSAGE_GET_LIST  = "http://h5.radioapp.example/message/getlist";
	//设备在线
	public static final String USER_DEVICE_ONLINE  = BASE_URL + "ucenter/deviceOnline";
	/**
	 * Resolves to the same address as AUTO_REGIST_URL, but the two are separate constants, so
	 * editing one does not change the other.
	 */
	public static final String USER_AUTOMATIC_REGISTRATION = BASE_URL+"user/registerByAuto";


	//下载地址
	public static String getDownloadDir() {
		// Root of every local path in this class. The File returned for external storage is turned
		// into text by string concatenation, so a storage root of /storage/emulated/0 gives
		// /storage/emulated/0/iFamily.
		String path = Environment.getExternalStorageDirectory() + "/iFamily";
		// The File object is used only to test for and create the directory; the method returns
		// the string path.
		File file = new File(path);
		// Creation is attempted only when nothing exists at the path yet, so repeated calls cost
		// one existence check each.
		if (!file.exists()) {
			// mkdirs also creates any missing parents. Its boolean result is not examined, and
			// execution continues either way.
			file.mkdirs();
		}
		// The path is returned whether or not the directory could be made, so callers cannot take
		// its existence for granted.
		return path;
	}

	//头像
	public static String getAvaterPath() {
		// Only the iFamily root is created here. The /user subfolder is not made by this method,
		// so code writing into it has to make sure it exists first.
		return getDownloadDir() + "/user";
	}

	//分享
	public static String getSharePath() {
		// Calling getDownloadDir first creates the root folder, and the mkdirs below then only has
		// to add the share level.
		String path =  getDownloadDir() + "/share";
		File file = new File(path);
		// The same check-then-create step as the root, so a second call finds the folder and skips
		// creation.
		if (!file.exists()) {
			file.mkdirs();
		}
		// Returned even if creation failed, like the root path.
		return path;
	}

	//上传 音频 ,图片
	public static String getUploadPath() {
		// Shared parent for per-user upload folders; getUploadPathByUser builds on this and so
		// creates both levels when needed.
		String path =  getDownloadDir() + "/upload";
		File file = new File(path);
		if (!file.exists()) {
			// Creates the upload level under the root, which getDownloadDir has already tried to
			// create.
			file.mkdirs();
		}
		return path;
	}
	//用户上传目录
	public static String getUploadPathByUser(String user) {
		// The user value is appended as given. A null becomes the folder name "null", an empty
		// string yields the upload folder itself with a trailing slash, and a value containing a
		// slash produces nested folders. For user "42" the result is <root>/iFamily/upload/42.
		String path =  getUploadPath() + "/" + user;
		File file = new File(path);
		if (!file.exists()) {
			// Calling getUploadPath has already tried to create the upload level, so mkdirs here
			// usually adds only the user folder.
			file.mkdirs();
		}
		// The path text ends without a slash, so callers add one before a file name.
		return path;
	}

}
