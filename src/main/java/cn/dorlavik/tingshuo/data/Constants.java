/*
 * Shared string and integer constants: broadcast action names, the Activity extra key, server
 * URLs, the command codes that notices and queued tasks carry, and the on-device paths where TTS
 * resources and the adcode database are unpacked.
 */
package cn.dorlavik.tingshuo.data;

public final class Constants
{
	/**
	 * TTS播放器Broadcast Action
	 */
	public static final String TTS_PLAYER_ACTION = "cn.dorlavik.tingshuo.service.TTSPlayer";
	/**
	 * Holds the same text as TTS_PLAYER_ACTION, so a filter on either action also matches
	 * broadcasts sent with the other.
	 */
	public static final String TTS_PLAYER_FINISH_BROADCAST = "cn.dorlavik.tingshuo.service.TTSPlayer";

	/**
	 * 数据变更Broadcast Action
	 */
	public static final String NOTICE_ACTION = "cn.dorlavik.tingshuo.data.NOTICE";

	/**
	 * http请求结果Broadcast Action
	 */
	public static final String URL_HTTP_RESPONSE_BROADCAST = "cn.dorlavik.tingshuo.http.response";
	/**
	 * http请求结果Broadcast的权限(signature级), 仅本应用可收发
	 */
	public static final String HTTP_RESPONSE_PERMISSION = "cn.dorlavik.tingshuo.android.mobile.permission.HTTP_RESPONSE";
	/**
	 * 个信Broadcast Action
	 */
	public static final String GEXIN_ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
	/**
	 * 手机和通话Broadcast Action
	 */
	public static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
	public static final String PHONE_STATE = "android.intent.action.PHONE_STATE";

	/**
	 * Activity间交互参数名
	 */
	public static final String _COMMAND = "command";


	public static final String URL_HOST = "https://api.cloud-platform.example/";

	/**
	 * Command codes are compared as plain ints, so each must stay distinct; COMMAND_SENT_STATUS is
	 * the code StationTopicManagerImpl queues after saving a status.
	 */
	public static final int COMMAND_MOVE_TTS_RES = 1001;
	public static final int COMMAND_MOVE_ADCODE_DB = 1002;
	public static final int COMMAND_TTS_PLAY_START = 1010;
	public static final int COMMAND_TTS_PLAY_STOP = 1011;
	public static final int COMMAND_UPDATEVERSION = 1100;					//软件升级
	public static final int COMMAND_GET_USERID = 1101;
	public static final int COMMAND_SENT_STATUS = 1102;
	public static final int COMMAND_UPLOAD_DEVICEID = 1103;					//上传用户设备ID


	public static final String TTS_RES_DIR = "/data/data/cn.dorlavik.tingshuo.android.mobile/tts";
	public static final String TTS_RES_ZIPNAME = "Resource.irf.zip";
	/**
	 * Derived paths join the directory and the file name with a slash, e.g. the TTS directory plus
	 * Resource.irf; each zip name differs from its file only by the .zip suffix.
	 */
	public static final String TTS_RES_FILE_PATH = TTS_RES_DIR + "/" + "Resource.irf";

	public static final String ADCODE_FILE_DIR = "/data/data/cn.dorlavik.tingshuo.android.mobile/databases";
	public static final String ADCODE_FILE_ZIPNAME = "adcode.db.zip";
	public static final String ADCODE_FILE_PATH = ADCODE_FILE_DIR + "/" + "adcode.db";

	/**
	 * Ends in a question mark so callers can append query parameters directly.
	 */
	public final static String URL_UPDATEVERSION = Constants.URL_HOST+"v2/index.php/spversion/index?";	//升级


}
