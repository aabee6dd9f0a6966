/*
 * Gathers the app's shared constants: string and integer codes, request field keys, fixed file
 * paths, map coordinates and two lookup maps that the static initializer fills when the class is
 * first loaded. Constants in different groups often hold equal values, so a value only means
 * something within the group that produced it. The two maps are public, static and not final, so
 * every caller shares the same instances and can change them.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import cn.dorlavik.tingshuo.android.mobile.R;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Class containing constants used in this application
 */

public class AppConstants {
    public static final String APP_NAME_TINGSHUO = "tingshuo";
    /**
     * Traffic type codes are strings, but codes 1 to 5 appear as Integer keys in
     * TRAFFIC_TYPE_ICONS. Parse a string code to an int before looking it up there, because
     * get("1") on that map returns null.
     */
    public static final String TRAFFIC_TYPE_CODE_1 = "1";
    public static final String TRAFFIC_TYPE_CODE_2 = "2";
    public static final String TRAFFIC_TYPE_CODE_3 = "3";
    public static final String TRAFFIC_TYPE_CODE_4 = "4";

    public static final String TRAFFIC_TYPE_CODE_5 = "5";

    public static final String TRAFFIC_TYPE_CODE_6 = "6";
    public static final String TRAFFIC_TYPE_CODE_7 = "7";
    public static final String TRAFFIC_TYPE_CODE_0 = "0";
    public static final String TRAFFIC_TYPE_CODE_8 = "8";

    /**
     * REPORT_MODE_* and REPORT_TYPE_* share the values "1" and "2", as do STATUS_1/STATUS_2 and
     * ROLE_1/ROLE_2, so the field a value came from decides which family applies.
     */
    public static final String REPORT_MODE_1 = "1";
    public static final String REPORT_MODE_2 = "2";

    public static final String REPORT_TYPE_1 = "1";
    public static final String REPORT_TYPE_2 = "2";
    public static final String REPORT_TYPE_3 = "3";
    public static final String REPORT_TYPE_4 = "4";


    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String USER_AGENT_VALUE = "Android_mobile";
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String COMMAND_KEY = "command";
    public static final String METHOD_KEY = "method";
    public static final String CONTENT_KEY = "content";
    public static final String ERRCODE_KEY = "errcode";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    /**
     * USER_ID_KEY ("user_id") and USERID_KEY ("userid") are different strings, and using one where
     * the other is expected finds nothing.
     */
    public static final String USER_ID_KEY = "user_id";
    public static final String MESSAGE_KEY = "message";
    public static final String RESOURCE_ZIP_NAME = "Resource.irf.zip";
    /**
     * Both TTS paths are absolute and embed the package name, so they must change if the package
     * does. TTS_RESOURCE_PATH is TTS_DATA_DIR plus "/" and RESOURCE_ZIP_NAME without its ".zip"
     * suffix.
     */
    public static final String TTS_DATA_DIR = "/data/data/cn.dorlavik.tingshuo.android.mobile/tts";
    public static final String TTS_RESOURCE_PATH = "/data/data/cn.dorlavik.tingshuo.android.mobile/tts/Resource.irf";
    public static final String USERID_KEY = "userid";
    public static final String USERPWD_KEY = "userpwd";
    public static final String APPID_PARAM = "appid=YOUR_APP_ID";
	public static final String SERVICE_ACCOUNT = "YOUR_ACCOUNT";
	public static final String SERVICE_PASSWORD = "YOUR_PASSWORD";

    public static final String BAIDU_LOGIN_ACTION = "com.baidu.pushdemo.action.LOGIN";
    public static final String BAIDU_MESSAGE_ACTION = "com.baiud.pushdemo.action.MESSAGE";
    public static final String BCCS_RESPONSE_ACTION = "bccsclient.action.RESPONSE";
    public static final String BCCS_SHOW_MESSAGE_ACTION = "bccsclient.action.SHOW_MESSAGE";
    /**
     * TTS_PLAYER_SERVICE and TTS_PLAYER_SERVICE_ALT hold the same string, so either one matches
     * the other.
     */
    public static final String TTS_PLAYER_SERVICE = "cn.dorlavik.tingshuo.service.TTSPlayer";
    public static final String TTS_PLAYER_SERVICE_ALT = "cn.dorlavik.tingshuo.service.TTSPlayer";

    /**
     * FLAG_ENABLED and FLAG_DISABLED are strings, while FLAG_1 and FLAG_0 below are ints with the
     * same digits, and String.equals on an Integer is always false.
     */
    public static final String FLAG_ENABLED = "1";// 开关配置
    public static final String FLAG_DISABLED = "0";// 开关配置

    public static final String STATUS_0 = "0";
    public static final String STATUS_1 = "1";
    public static final String STATUS_2 = "2";
    public static final String ROLE_1 = "1";
    public static final String ROLE_2 = "2";
    public static final String ROLE_3 = "3";
    // Request codes
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1010 = 1010;
    public static final int REQUEST_CODE_1011 = 1011;
    public static final int REQUEST_CODE_1100 = 1100;
    public static final int REQUEST_CODE_1101 = 1101;
    public static final int REQUEST_CODE_1102 = 1102;
    public static final int REQUEST_CODE_1103 = 1103;

    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_13 = 13;
    
    //state
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    
    //LEVEL
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_4 = 4;
    
    //PRIORITY
    public static final int PRIORITY_1 = 1;
    public static final int PRIORITY_2 = 2;
    public static final int PRIORITY_3 = 3;
    public static final int PRIORITY_4 = 4;
    public static final int PRIORITY_5 = 5;
    /**
     * PRIORITY_1_ALT equals PRIORITY_1, and FLAG_0_ALT below equals FLAG_0, so each pair is
     * interchangeable in comparisons.
     */
    public static final int PRIORITY_1_ALT = 1;
    
    //flag
    public static final int FLAG_0_ALT = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_0 = 0;
    
    public static final int ERR_CODE_1000 = 1000;
    /**
     * ERR_CODE_1001 has the same value as REQUEST_CODE_1001, so a switch that mixes request codes
     * and error codes cannot tell those two apart.
     */
    public static final int ERR_CODE_1001 = 1001;
    public static final int ERR_CODE_1002 = 1002;

    public static final int ERR_CODE_2000 = 2000;
    public static final int ERR_CODE_2001 = 2001;
    public static final int ERR_CODE_2002 = 2002;
    public static final int ERR_CODE_2004 = 2004;

    public static final int ERR_CODE_3000 = 3000;
    public static final int ERR_CODE_4000 = 4000;
    public static final int ERR_CODE_5000 = 5000;
    public static final int ERR_CODE_6000 = 6000;
    public static final int ERR_CODE_6001 = 6001;
    public static final int ERR_CODE_6002 = 6002;

    public static final int VALUE_2 = 2;
    
    /**
     * Each _ALT error code equals its partner: both ERR_NEG11 names are -11 and both ERR_NEG12
     * names are -12.
     */
    public static final int ERR_NEG11 = -11;
    public static final int ERR_NEG11_ALT = -11;
    public static final int ERR_NEG13 = -13;
    public static final int ERR_NEG12_ALT = -12;
    public static final int ERR_NEG12 = -12;
    public static final int ERR_99 = 99;

    // Status codes
    public static final int STATUS_OK = 0;
    
    public static final int EVENT_CODE_9_ALT = 9;

    // Road Events
    public static final int ROAD_EVENT_OTHER = 0;
    /**
     * Road event codes run from 0 to 10. MediaUtils gives codes 1 to 9 their own icons, while 0,
     * 10 and any other value get the "other" icon.
     */
    public static final int ROAD_EVENT_CONGESTION = 1;
    public static final int ROAD_EVENT_ACCIDENT = 2;
    public static final int ROAD_EVENT_CONSTRUCTION = 3;
    public static final int ROAD_EVENT_CONTROL = 4;
    public static final int ROAD_EVENT_WEATHER = 5;
    public static final int ROAD_EVENT_PAVEMENT = 6;
    public static final int ROAD_EVENT_ACTIVITY = 7;
    public static final int ROAD_EVENT_DISASTER = 8;
    public static final int ROAD_EVENT_POLICE = 9;
    public static final int ROAD_EVENT_TYPE_10 = 10;
    // 状态
    public static final int STATUS_TYPE_1 = 1;
    public static final int STATUS_TYPE_2 = 2;
    public static final int STATUS_TYPE_3 = 3;
    public static final int STATUS_TYPE_4 = 4;
    public static final int STATUS_TYPE_5 = 5;
    public static final int STATUS_TYPE_6 = 6;
    public static final int STATUS_TYPE_9 = 9;

    // 北京 市中心
    public static final LatLng BEIJING_CENTER = new LatLng(39.90403, 116.407525);
    // 北京 五道口
    public static final LatLng BEIJING_WEST = new LatLng(39.983456, 116.315495);
    // 上海 市中心
    public static final LatLng SHANGHAI_CENTER = new LatLng(31.239879, 121.499674);
    
    /**
     * LatLng takes latitude first, then longitude, in degrees, so swapping them puts a point
     * somewhere else.
     */
    public static final LatLng BEIJING_EAST = new LatLng(39.989614, 116.481763);

    // 成都
    public static final LatLng CHENGDU_CENTER = new LatLng(30.679879, 104.064855);

    // 西安
    public static final LatLng XIAN_CENTER = new LatLng(34.341568, 108.940174);

    // 郑州
    public static final LatLng ZHENGZHOU_CENTER = new LatLng(34.746600, 113.625367);

    /**
     * Labels are keyed by the strings "0" and "1". A get with any other key returns null, so
     * callers must handle a missing label.
     */
    public static Map<String, String> REPORT_MODE_LABELS = new HashMap<String, String>(2);
    /**
     * Maps traffic type codes 1 to 5 to the same backgrounds that
     * MediaUtils.getTrafficTypeBackground returns for them. For other codes that method falls back
     * to the code 1 background, but this map returns null.
     */
    public static Map<Integer, Integer> TRAFFIC_TYPE_ICONS = new HashMap<Integer, Integer>();
    static {
        // 报名方式标签
        REPORT_MODE_LABELS.put("0", "在线报名");
        REPORT_MODE_LABELS.put("1", "电话报名");

        TRAFFIC_TYPE_ICONS.put(4, R.drawable.bg_user_traffic_qp);
        TRAFFIC_TYPE_ICONS.put(1, R.drawable.bg_user_traffic_csl);
        TRAFFIC_TYPE_ICONS.put(2, R.drawable.bg_user_traffic_xw);
        TRAFFIC_TYPE_ICONS.put(3, R.drawable.bg_user_traffic_lk);
        TRAFFIC_TYPE_ICONS.put(5, R.drawable.bg_user_traffic_zl);

    }

}
