/*
 * Relays every broadcast it receives as a new broadcast with the custom traffic_type action,
 * carrying none of the incoming intent's extras.
 */
package cn.dorlavik.tingshuo.android.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadCastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i =new Intent("cn.dorlavik.tingshuo.action.traffic_type");
		context.sendBroadcast(i);
	}

}
