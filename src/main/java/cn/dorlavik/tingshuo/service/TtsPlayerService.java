/*
 * Drives speech synthesis through the Tts and AudioData classes. onCreate loads the engine
 * resource and registers the start and completion listeners, and onStartCommand starts or stops
 * reading according to the integer "command" extra. onDestroy stops playback and destroys
 * AudioData, and each completed utterance sends the "cn.dorlavik.tingshuo.service.TTSPlayer"
 * broadcast.
 */
package cn.dorlavik.tingshuo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.dorlavik.tingshuo.data.Constants;
import cn.dorlavik.tingshuo.tts.AudioData;
import cn.dorlavik.tingshuo.tts.Tts;
import cn.dorlavik.tingshuo.tts.TtsOnUtteranceCompletedListener;
import cn.dorlavik.tingshuo.tts.TtsOnUtteranceStartingListener;
import cn.dorlavik.tingshuo.util.FileUtil;

/**
 * 用于播放TTS消息的服务
 */
public class TtsPlayerService extends Service
{
	public static final String ACTION_TTS_MSG = "cn.dorlavik.tingshuo.action.ACTION_TTS_MSG";

	public static final String TAG = "TtsPlayerService";

	@Override
	public void onCreate()
	{
		super.onCreate();
		initTTS();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		stopTTS();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Intents with no extras are ignored; START_STICKY asks the system to recreate the service
		// if it is killed.
		if (intent == null || intent.getExtras() == null)
			return START_STICKY;

		Bundle bundle = intent.getExtras();
		// getInt returns 0 when "command" is missing, so such a request runs a branch only if one
		// of the two command constants equals 0.
		int command = bundle.getInt("command");

		if (command == Constants.COMMAND_TTS_PLAY_START)
		{
			String text = bundle.getString("text");
			Log.d(TAG, "tts play text:" + text);
			Tts.startReadThread(text);
		}
		else if (command == Constants.COMMAND_TTS_PLAY_STOP)
		{
			// stop
			Tts.stop();
		}

		return START_STICKY;
	}

	private void initTTS()
	{
		// If the resource file is missing, setup stops here, so the engine is not created and no
		// listeners are registered while the service keeps running.
		String path = "/data/data/cn.dorlavik.tingshuo.android.mobile/tts/Resource.irf";
		if (!FileUtil.isExist(path))
		{
			Log.e(TAG, "tts resource is not exist!");
			return;
		}

		Tts.JniCreate(path);
		Tts.JniSetParam(256, 1);
		Tts.JniSetParam(1280, 20);

		AudioData.setOnUtteranceCompletedListener(new TtsOnUtteranceCompletedListener()
		{

			@Override
			public void onUtteranceCompleted()
			{
				if (Tts.isPlaying())
				{
				}

				// Sent on every completion, whatever Tts.isPlaying returns above.
				Intent intent = new Intent();
				intent.setAction("cn.dorlavik.tingshuo.service.TTSPlayer");
				sendBroadcast(intent);
				Log.d(TAG, "tts play finished!!!");
			}
		});

		Tts.setOnUtteranceStartingListener(new TtsOnUtteranceStartingListener()
		{

			@Override
			public void onUtteranceStarting()
			{
				// When nothing is playing, the start callback sleeps one second on the thread that
				// invokes it before returning.
				if (Tts.isPlaying())
				{
				}
				else
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Called from onDestroy, after super.onDestroy has run.
	 */
	private void stopTTS()
	{
		Tts.stop();
		AudioData.destroy();
	}
}
