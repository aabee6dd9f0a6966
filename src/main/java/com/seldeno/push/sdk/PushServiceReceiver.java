/*
 * Handles system and app broadcasts so the push service keeps running and notifications appear.
 * Nothing happens when the stored KEY_STOP_PUSH_SERVICE flag is set or the PushManager phone check
 * returns true. Otherwise, user-present, boot and connectivity changes with a connected active
 * network each start PushService. The package's ".action.notification.SHOW" action passes its
 * MessageResult extra to Notifier.
 */
package com.seldeno.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldeno.push.sdk.bean.MessageResult;
import com.seldeno.push.sdk.util.LogUtil;

/**
 * 推送服务广播接收器类
 */
public class PushServiceReceiver extends BroadcastReceiver {

  public static final String TAG = "test";

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.d(TAG, "PushServiceReceiver Receive intent: \r\n" + intent);
    // Same store name PushService uses, so a stop flag written there is read here.
    SharedPreferences sharedPrefs = context.getSharedPreferences("client_preferences",
        Context.MODE_PRIVATE);
    // Defaults to false, so the service runs until a stop is stored explicitly.
    boolean stopPushService = sharedPrefs.getBoolean("KEY_STOP_PUSH_SERVICE",false);
    if(!stopPushService && !PushManager.getInstance().isXiaoMiPhone()){
      if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
        LogUtil.d(TAG,"PushServiceReceiver ACTION_USER_PRESENT");
        context.startService(PushService.getIntent(context));
      } else if (intent.getAction().equals(context.getPackageName() + ".action.notification.SHOW")) {
        MessageResult msgResult = (MessageResult) intent.getSerializableExtra("EXTRA_NOTIFICATION_RESULT");
        // No notification is shown when the intent carries no result extra.
        if(msgResult!=null) {
          Notifier notifier = new Notifier(context);
          notifier.notify(msgResult);
        }
      }else if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
        ConnectivityManager connectivityManager = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active default network; that case is only logged.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
          LogUtil.d(TAG, "Network Type  = " + networkInfo.getTypeName());
          LogUtil.d(TAG, "Network State = " + networkInfo.getState());
          // A network that is still connecting does not start the service; a later connectivity
          // broadcast can.
          if (networkInfo.isConnected()) {
            LogUtil.i(TAG, "Network connected");
            context.startService(PushService.getIntent(context));
          }
        } else {
          LogUtil.e(TAG, "Network unavailable");
        }
      }else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
        // Starts the push service after the device finishes booting.
        context.startService(PushService.getIntent(context));
      }
    }else{
      LogUtil.d(TAG,"stopPushService or xiaomiPhone");
    }

  }
}
