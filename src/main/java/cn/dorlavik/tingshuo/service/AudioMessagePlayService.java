/*
 * Plays audio messages from a local cache on external storage, downloading missing files through
 * DownloadAudioFileService first. A play command, or the head of TSApplication.mPlayList, goes to
 * playVoice. playVoice either plays the cached file at once or requests a download, and the inner
 * receiver starts playback when the finished path equals mOpenFileUrl. While messages play, the
 * application's main player is paused if it was playing, and it is resumed once the queue runs
 * empty. Queue items that are not "media" are spoken through the application's TTS, and status
 * broadcasts report loading, playing and stopped.
 */
package cn.dorlavik.tingshuo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.MD5;

import java.io.File;

/**
 * 该服务用于播放语音消息
 * 
 */
public class AudioMessagePlayService extends Service
{
	/**
	 * 日志输出标志
	 */
	private static final String TAG = "AudioMessagePlayService";

	/**
	 * 广播，播放语音
	 */
	public static final String ACTION_PLAY_AUDIO_MESSAGE_PLAY = "com.tingshuo.audioMessagePlayService.action_play";
	/**
	 * 广播，停止播放语音
	 */
	public static final String ACTION_PLAY_AUDIO_MESSAGE_STOP = "com.tingshuo.audioMessagePlayService.action_stop";
	/**
	 * 广播，当前模式处于播放状态
	 */
	public static final String ACTION_PLAY_AUDIO_MESSAGE_STATUS_PLAY = "com.tingshuo.audioMessagePlayService.action_status_play";
	/**
	 * 广播，当前模式处于停止状态
	 */
	public static final String ACTION_PLAY_AUDIO_MESSAGE_STATUS_STOP = "com.tingshuo.audioMessagePlayService.action_status_stop";
	/**
	 * 广播，当前模式处于播加载状态
	 */
	public static final String ACTION_PLAY_AUDIO_MESSAGE_STATUS_LODING = "com.tingshuo.audioMessagePlayService.action_status_loding";
	/**
	 * 广播，从播放队列依次播放
	 */
	public static final String ACTION_PLAY_AUDIO_MESSAGE_AUDIO_PLAYBACK_QUEUE = "com.tingshuo.audioMessagePlayService.action_audio_playback_queue";
	/**
	 * 数据key，音频文件地址
	 */
	public static final String KEY_AUDIO_URL = "url";
	
	/**
	 * The single player for the current message; startPlayVoice stops and releases any earlier one
	 * before creating a new one.
	 */
	private MediaPlayer mPlayer;

	private String mAudioUrl;
	/**
	 * Path of the file that should play next. playVoice sets it, it is cleared after immediate
	 * playback, and each finished download's path is compared with it so only the expected file
	 * starts.
	 */
	private String mOpenFileUrl;
	private String mQueuePlayUrl;
	/**
	 * Set by the completion and error handlers before they move to the next queue item.
	 * startPlayVoice then keeps the earlier record of whether the main player must resume, instead
	 * of re-reading a player this service has already paused.
	 */
	private boolean mQueueContinuing;
	private DownloadCompleteReceiver mDownloadCompleteReceiver;
	
	private class DownloadCompleteReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if (action.equals(DownloadAudioFileService.ACTION_DOWNLOAD_END))
			{
				String path = intent.getStringExtra(DownloadAudioFileService.KEY_RESULT_PATH);
				LogUtil.d(TAG, "path:" + path);
				// DownloadAudioFileService reports fileDir + "/" + fileName, built the same way as
				// mOpenFileUrl in playVoice, so the strings match only for the file this service
				// is waiting for; other downloads are ignored.
				if (path.equals(mOpenFileUrl))
				{
					LogUtil.d(TAG, "play check : true ");
					startPlayVoice();
				}
			}
			else if (action.equals(DownloadAudioFileService.ACTION_DOWNLOAD_ERROR))
			{
				// A download error only shows a toast; no stop status is broadcast and the main
				// player is not resumed.
				Toast.makeText(context, "音频下载错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent becomes "" and matches none of the actions below.
		String action = intent != null ? intent.getAction() : "";
		if (action.equals(ACTION_PLAY_AUDIO_MESSAGE_PLAY))
		{
			mAudioUrl = intent.getStringExtra(KEY_AUDIO_URL);
			playVoice(mAudioUrl);
		}
		else if (action.equals(ACTION_PLAY_AUDIO_MESSAGE_STOP))
		{
			// Stop only stops the current player without releasing it or resuming the main player;
			// any exception thrown by stop is swallowed.
			if (mPlayer != null)
			{
				try
				{
					mPlayer.stop();					
				}
				catch (Exception e)
				{
					
				}
			}
		}
		else if (action.equals(ACTION_PLAY_AUDIO_MESSAGE_AUDIO_PLAYBACK_QUEUE))
		{
			playQueue();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void playQueue()
	{
		// Takes items from the front of the shared list, removing each as it is played; an empty
		// list does nothing.
		if (TSApplication.mPlayList.size() > 0)
		{
			JsonTrafficInfo trafficItem = TSApplication.mPlayList.remove(0);
			// Items of content type "media" play from their media URL; any other type pauses the
			// main player and speaks the item's description instead.
			if (trafficItem.getContentType().equals("media"))
			{
				mQueuePlayUrl = trafficItem.getMediaUrl();
				playVoice(mQueuePlayUrl);
			}
			else
			{
				TSApplication app = (TSApplication)getApplication();
				app.playPause();
				app.startTTSSpeaking(trafficItem.getDescription());
			}
		}
	}
	
	private void playVoice(String mediaUrl)
	{		
		String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tingshuo/audio";
		String fileName = MD5.toMD5(mediaUrl);			
		// For a name n returned by MD5.toMD5(mediaUrl), the path is <external
		// storage>/tingshuo/audio/n, the same path the download service writes to.
		mOpenFileUrl = fileDir + "/" + fileName;
		File file = new File(mOpenFileUrl);
		if (file.exists())
		{
			startPlayVoice();
			// Cleared only after startPlayVoice has used it to build the player URI, so a later
			// download broadcast for this path cannot start it again.
			mOpenFileUrl = null;
		}
		else
		{
			// After the loading status is announced, playback continues in
			// DownloadCompleteReceiver once the download service reports this path.
			sendBroadcast(new Intent(ACTION_PLAY_AUDIO_MESSAGE_STATUS_LODING));
			Intent serviceIntent = new Intent(this, DownloadAudioFileService.class);
			serviceIntent.putExtra(DownloadAudioFileService.KEY_URL, mediaUrl);
			serviceIntent.putExtra(DownloadAudioFileService.KEY_FILE_DIR, fileDir);
			serviceIntent.putExtra(DownloadAudioFileService.KEY_FILE_NAME, fileName);
			startService(serviceIntent);
		}
	}
	
	private void startPlayVoice()
	{
		if (mPlayer != null)
		{
			try
			{
				mPlayer.stop();				
			}
			catch (Exception e)
			{
				
			}
			mPlayer.release();
			mPlayer = null;
		}
		// MediaPlayer.create returns an already prepared player, or null when the file cannot be
		// opened.
		mPlayer = MediaPlayer.create(this, Uri.parse("file://" + mOpenFileUrl));
		if (mPlayer == null)
		{
			Toast.makeText(this, "无法播放此音频文件", Toast.LENGTH_SHORT).show();
			LogUtil.e(TAG, "player为空！！！");
		}
		else
		{
			// 记录获取播放器状态
			if (!mQueueContinuing)
				AppConfig.isPlayNeedResume = TSApplication.player.isPlaying();
			mQueueContinuing = false;
			// 暂停播放器
			if (AppConfig.isPlayNeedResume)
				((TSApplication) getApplication()).playPause();

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// When the queue still has items, the next one plays; only an empty queue
					// broadcasts the stop status and resumes the main player if it had been
					// playing.
					if (TSApplication.mPlayList.size() > 0)
					{
						mQueueContinuing = true;
						playQueue();
					}
					else
					{
						sendBroadcast(new Intent(ACTION_PLAY_AUDIO_MESSAGE_STATUS_STOP));
						if (AppConfig.isPlayNeedResume)
							((TSApplication) getApplication()).playContinue();
					}
					mp.release();
				}
			});

			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					if (TSApplication.mPlayList.size() > 0)
					{
						mQueueContinuing = true;
						playQueue();
					}
					else
					{
						sendBroadcast(new Intent(ACTION_PLAY_AUDIO_MESSAGE_STATUS_STOP));
						if (AppConfig.isPlayNeedResume)
							((TSApplication) getApplication()).playContinue();
					}
					mp.release();
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener.
					return true;
				}
			});

			mPlayer.start();		
			sendBroadcast(new Intent(ACTION_PLAY_AUDIO_MESSAGE_STATUS_PLAY));
		}
	}
	
	@Override
	public void onCreate() 
	{		
		// The receiver covers both download outcomes for the service's whole lifetime and is
		// unregistered in onDestroy.
		mDownloadCompleteReceiver = new DownloadCompleteReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadAudioFileService.ACTION_DOWNLOAD_END);
		filter.addAction(DownloadAudioFileService.ACTION_DOWNLOAD_ERROR);
		registerReceiver(mDownloadCompleteReceiver, filter);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		unregisterReceiver(mDownloadCompleteReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
