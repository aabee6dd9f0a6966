/*
 * For every broadcast it receives, starts PhoneService with the action "AAA", then sends the
 * "cn.dorlavik.tingshuo.action.traffic_type" broadcast.
 */
package cn.dorlavik.tingshuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dorlavik.tingshuo.service.PhoneService;

public class MyBroadCastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The receiving Context is kept in the static field context_, overwritten on each
		// broadcast.
		context_ = context;
		Intent newIntewnt = new Intent(context, PhoneService.class);
		newIntewnt.setAction("AAA");
		newIntewnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(newIntewnt);   
		Intent intenta = new Intent("cn.dorlavik.tingshuo.action.traffic_type");
		context.sendBroadcast(intenta);
	}

	static Context context_;
}
