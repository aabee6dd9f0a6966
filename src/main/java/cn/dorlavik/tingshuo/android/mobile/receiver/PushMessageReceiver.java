/*
 * Connects a push SDK to the app: startPush configures and starts the SDK, and the SDK then calls
 * back into the overridden methods here. A successful bind saves the encoded token, push channel
 * and app key in preferences, then starts a PushUploadTask that reads them back to register the
 * device. Pass-through messages are routed by their room_type field to EventBus, and a tapped
 * notification's JSON payload is turned into an activity launch. Unbinding clears the zh_push flag
 * that a successful bind sets.
 */
package cn.dorlavik.tingshuo.android.mobile.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.dorlavik.tingshuo.android.mobile.event.InteractivityEvent;
import cn.dorlavik.tingshuo.android.mobile.model2.NameHolder;
import cn.dorlavik.tingshuo.android.mobile.model.common.PushData;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom;
import cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.dou.UserDouDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.message.UserMessageActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

import com.seldeno.push.sdk.PushManager;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares its simple name with the SDK's receiver, so the parent class has to be written fully
 * qualified.
 */
public class PushMessageReceiver extends com.seldeno.push.sdk.PushMessageReceiver {

	/** TAG to be printed */
	public static final String TAG = "test";

	/**
	 * 启动推送服务
	*/
	
	public static void startPush(Context ctx) 
	{
        PreferenceHelper preferenceHelper = new PreferenceHelper(ctx);
        
        boolean hasPushStart = preferenceHelper.getBoolean("zh_push", false);
			// Both SDK options are set before startWork, which takes one locate URL for the
			// general platform servers and one for Xiaomi.
			PushManager.getInstance().setDebugMode(false);
			
			PushManager.getInstance().setXiaoMiUseOfficial(true);
	
			//启动push服务，locateServerUrl是用来获取各平台push服务器地址的
			String locateServerUrl = "http://api.example/v2/ucenter/pushPlatformLocate";
			String xiaomiLocateServerUrl = "http://api.example/v2/ucenter/pushXiaomiApp";
			PushManager.getInstance().startWork(ctx, locateServerUrl,xiaomiLocateServerUrl);

	}

	/**
	 * 注册push服务后的回调
	 *
	 *第一个参数：返回码，200 表示成功
	 *第二个参数：保存为 app_key
	 *第三个参数：注册生成的token
	 */
	@Override
	public void onBind(Context context, int errorCode, String operationInfo, String Token)
	{
		// The channel is read before the result is checked, but it is saved only on the success
		// path below.
		String pushChannel = PushManager.getInstance().getgetPushChannel();
		
		Log.e("testwangwu---", "onBind:" + errorCode + "," + operationInfo + "," + Token);
		
		// Only code 200 with a non-empty token is stored and uploaded; any other result is logged
		// and dropped.
		if (errorCode == 200 && !Token.isEmpty()) 
		{
			 try {
			     // The token is saved URL-encoded, so device_token holds the encoded form that
			     // PushUploadTask sends; UTF-8 is always available in Java, so the catch below is
			     // not reached in practice.
			     String tokenStr = URLEncoder.encode(Token, "UTF-8");
			     Logger2.error("test ", Token);
			     Logger2.error("test utf_8", tokenStr);
			     PreferenceHelper preferenceHelper = new PreferenceHelper(context);
			     // All four keys must be written before PushUploadTask is constructed, because its
			     // constructor copies them out of preferences.
			     preferenceHelper.putBoolean("zh_push", true);
			     preferenceHelper.putString("device_token", tokenStr);
			     preferenceHelper.putString("push_channel", pushChannel);
			     preferenceHelper.putString("app_key", operationInfo);
			     PushUploadTask pushUploadTask = new PushUploadTask(context);
			     // The upload runs off the main thread, and its result code is not checked here.
			     pushUploadTask.execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 接收透传回调
	 *
	 *第一个参数：透传包的内容
	 *第二个参数：透传包的扩展内容
	 */
	@Override
	public void onMessage(Context context, String message, String ext) 
	{
 
		Log.e(TAG, "onmessage---wangwu===ext:===透传透传" + ext);
		String top = getTopActivityName(context);
 
		 try {
			 // A null or empty ext posts nothing, and malformed JSON ends in the JSONException
			 // catch.
			 if(!TextUtils.isEmpty(ext)){
					// optString returns an empty string for a missing key, so the equals calls
					// below never see null; any value other than "1" or "2" posts nothing.
					String room_type = new JSONObject(ext).optString("room_type");
					
						if(room_type.equals("1")){//直播间
							Logger2.error("zhaoliu", "onMessage LIVE_STUDIO");
							// Room type "1" posts a NameHolder and type "2" an InteractivityEvent.
							// Both are built from the whole ext string.
							EventBus.getDefault().post(new NameHolder(ext));
						}else if(room_type.equals("2")){//交互聊天室
							Logger2.error("zhaoliu", "onMessage LIVE_INTERACTIVE_CHAT_ROOM");
							EventBus.getDefault().post(new InteractivityEvent(ext));
						}
					}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Asks ActivityManager for only the most recent running task and returns its top activity's
	 * class name, or null when the list is empty.
	 */
	private String getTopActivityName(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return null;
		}
		ActivityManager.RunningTaskInfo info = tasks.get(0);
		return info.topActivity.getClassName();
	}

	/**
	 * 用户点击了通知
	 *
	 *第一个参数：通知标题
	 *第二个参数：内容
	 *第三个参数：客户自定义的JSON内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,String description, String customContentString)
	{
	Log.e("test", "--notification----onNotificationClicked:--通知知" + title + "," + description + "," + customContentString);
		//通过自定义内容实现点击跳转
		Log.e(TAG, "点击通知 title=\""+ title + "\" customContentString=" + customContentString);
		
		// A null or empty payload means the tap opens nothing.
		if (!TextUtils.isEmpty(customContentString)) {
			
			try {
				Gson gson = new Gson();
				// The outer type picks a group and, for types 0 and 3, link_type picks the screen;
				// each launch adds FLAG_ACTIVITY_NEW_TASK because the context here is not an
				// activity.
				PushData pData = gson.fromJson(customContentString, PushData.class);
				Log.e("test", "msgType:" + pData.getType());
				switch (pData.getType()) {
				case 0:
					// Type 0 handles only link_type 0, which opens UserDouDetailActivity; any
					// other link type does nothing.
					switch (pData.getLink_type()) {
					case 0: // 钱包
						Intent intent5 = new Intent(context, UserDouDetailActivity.class);
						intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent5);
						break;
					default:
						break;
					}
					break;
				case 1:// 活动
					
					Intent actIntent = TsActDetailActivity.createIntent(context, pData.getStation_id(), pData.getData_id(), null);
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(actIntent);
					break;
				case 2:// 消息
					Intent msgIntent = new Intent(context, UserMessageActivity.class);
					msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(msgIntent);
					break;
				// Link_type 0 opens messages, 2 and 3 open MainTabActivity with "radio" or
				// "station", 4 opens the activity detail, 5 a web page, 6 the studio and 7 the
				// chat room; 1 and unknown values open nothing.
				case 3://跳转
					switch (pData.getLink_type()) {
					case 0: // 消息
						Intent intent5 = new Intent(context, UserMessageActivity.class);
						intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent5);
						break;
					case 2: // 电台
						Intent intent2 = MainTabActivity.createIntentWithIds(context,
								pData.getStation_id(), "radio", 0);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					case 3: // 电台
						Intent intent3 = MainTabActivity.createIntentWithIds(context,
								pData.getStation_id(), "station", 0);
						intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent3);
						break;
					case 4: // 活动
						Intent intent4 = TsActDetailActivity.createIntent(context, pData.getStation_id(), pData.getData_id(), null);
						intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent4);
						break;
					case 5: // 网页
						Intent intent = WebViewActivity.createIntent(context, "页面", pData.getLink_url());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						break;
					case 6://直播间
						Intent intent6 = StudioMainActivity.newIntent(context, pData.getStation_id(), pData.getData_id());
						intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent6);
						break;
					case 7://聊天室
						Intent intent7 = InteractivityChatRoom.createIntent(context, pData.getData_id(), "0");
						intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent7);
						break;
					default:
						break;
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 解绑push服务后的回调
	 *
	 *第一个参数：返回码
	 */
	@Override
	public void onUnbind(Context context, int errorCode)
	{
		Log.i(TAG, "onUnbind:" + errorCode);
		//errorCode 0 解绑成功
		if (errorCode == 0) {
			PreferenceHelper preferenceHelper = new PreferenceHelper(context);
			preferenceHelper.putBoolean("zh_push", false);
		}
	}

}
