package cn.dorlavik.tingshuo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by receiver.MyBroadCastReceiver with the action "AAA" when a call is dialled. Playback
 * is already paused for calls by the player service itself (TingShuoPlayerService watches the
 * phone state and resumes after the call), so there is nothing left to do here: the service stops
 * at once.
 */
public class PhoneService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
