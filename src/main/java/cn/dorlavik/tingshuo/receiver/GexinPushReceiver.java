/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. One case logs
 * pass-through payload bytes as text. Another stores the client id in AppConfig.push_clientid and
 * queues a device-id upload on the application's task manager. A third logs the result fields of a
 * sent message, and any other action is ignored.
 */
package cn.dorlavik.tingshuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.data.Constants;
import cn.dorlavik.tingshuo.util.AppConfig;

public class GexinPushReceiver extends BroadcastReceiver
{
	private static String TAG = "Gexin";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive() action" + bundle.getInt("action"));

		// Bundle.getInt returns 0 for a missing "action" key, which falls through to the default
		// branch and does nothing.
		switch (bundle.getInt("action"))
		{
		case 10001:
			// 个推，获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null)
			{
				// The payload bytes are decoded with the platform default charset and only logged.
				String data = new String(payload);
				Log.d(TAG, "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			AppConfig.push_clientid = bundle.getString("clientid");
			
			// The client id is stored in AppConfig before the upload command is submitted, so it
			// is already in place when the COMMAND_UPLOAD_DEVICEID task is queued.
			TSApplication.getTaskManager().submitTask(Constants.COMMAND_UPLOAD_DEVICEID);
			Log.d(TAG, "clientid:" + AppConfig.push_clientid);
			break;

		case 10006:
			// 发送消息返回结果
			String appid = bundle.getString("appid");
			String taskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			bundle.getLong("timestamp");

			Log.d(TAG, "appid:" + appid + ", taskid:" + taskid + ", actionid:" + actionid + ", result:" + result);
			break;

		default:
			break;
		}
	}
}
