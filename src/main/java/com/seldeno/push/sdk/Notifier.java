/*
 * Turns a MessageResult into a status-bar notification. The icon, sound and vibration settings
 * come from the SDK preferences that PushManager writes. If nothing is stored, the icon is a
 * drawable named simple_notification_icon and sound and vibration are both on. Tapping the
 * notification sends a click broadcast scoped to the package and carrying the MessageResult, which
 * PushMessageReceiver handles.
 */
package com.seldeno.push.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seldeno.push.sdk.bean.MessageResult;
import com.seldeno.push.sdk.util.LogUtil;

import java.util.Random;

public class Notifier {

	private static final String LOGTAG = "test";

	/**
	 * Seeded once per process; it supplies both the PendingIntent request code and the
	 * notification id.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	private Context mContext;

	private SharedPreferences sharedPrefs;

	private NotificationManager notificationManager;

	public Notifier(Context mContext) {
		this.mContext = mContext;
		this.sharedPrefs = mContext.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(MessageResult messageResult) {
		LogUtil.d(LOGTAG, "Notifier notify() messageresult:" + messageResult);

		Notification notification = new Notification();
		// 设置 图标
		notification.icon = getNotificationIcon();
		// 设置 默认效果
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (isNotificationSoundEnabled()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}

		if (isNotificationVibrateEnabled()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();

		notification.tickerText = messageResult.getContent();

		Intent i = new Intent(mContext.getPackageName() + Constants.ACTION_NOTIFICATION_CLICK);
		i.setPackage(mContext.getPackageName());
		i.putExtra(Constants.EXTRA_NOTIFICATION_RESULT, messageResult);
		// A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
		// overwrite the extras of an earlier notification's intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, random.nextInt(), i, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, messageResult.getTitle(), messageResult.getContent(), pendingIntent);

		// A fresh random id makes each call post a separate notification instead of replacing the
		// last one.
		notificationManager.notify(random.nextInt(), notification);
	}

	private int getNotificationIcon() {
		// A stored icon id wins. Otherwise the id is looked up by name, and the lookup gives 0 if
		// no such drawable exists.
		return sharedPrefs.getInt(Constants.KEY_NOTIFICATION_ICON, Constants.getResDrawableId(mContext, "simple_notification_icon"));
	}

	private boolean isNotificationSoundEnabled() {
		return sharedPrefs.getBoolean(Constants.KEY_NOTIFICATION_SOUND_ENABLED, true);
	}

	private boolean isNotificationVibrateEnabled() {
		return sharedPrefs.getBoolean(Constants.KEY_NOTIFICATION_VIBRATE_ENABLED, true);
	}
}
