/*
 * Plays voice clips through one MediaPlayer, either from a local file or from a URL whose clip is
 * cached under the voice directory and downloaded first when missing. Each play path calls stop
 * first. playFile then resets, loads and synchronously prepares the player, and pauses the system
 * player through the base class. stop, togglePause and completion hand control back through
 * notifyResumed or notifyFinished. savedPosition carries a stopped clip's position into the next
 * playFile.
 */
package cn.dorlavik.tingshuo.android.mobile.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.SignUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;

public class VoicePlayer extends PlayerBase implements OnBufferingUpdateListener, OnCompletionListener,
		OnPreparedListener {
	/**
	 * Set by savePositionAndStop; the next playFile uses it once and resets it to 0.
	 */
	private int savedPosition;
	private FinalHttp http;
	public MediaPlayer mediaPlayer;
	private boolean paused;

	public VoicePlayer(Context context) {
		super(context);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			http = new FinalHttp();
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	/**
	 * 停止播放并保存当前播放位置
	 */

	public void savePositionAndStop() {
		if (mediaPlayer.isPlaying()) {
			savedPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
	}

	public void playLocal(String path) {
		// stop also restores the system player and fires onResumed before the new file is loaded.
		stop();
		// 非网络播放
		File f = new File(path);// path是存放文件的路径
		if (f == null || !f.exists())
			return;
		// 播放本地文件
		Logger2.error("Morgan", "play local voice");
		playFile(f.getPath());
	}

	public void playUrl(String url) {
		stop();

		// The cache file name is derived from the URL, so a repeat request for the same URL plays
		// the cached copy without downloading.
		String name = SignUtil.fileNameOf(url);
		File f = new File(FileUtils.voiceDir, name);// path是存放文件的路径
		// When the file is missing, the download is written to the cache path and DownloadCallback
		// plays it on success.
		if (f == null || !f.exists()) {
			// 如果本地不存在，下载
			http.download(url, f.getPath(), new DownloadCallback(this, f));
		} else {
			// 播放本地文件
			Logger2.error("Morgan", "play local voice");
			playFile(f.getPath());
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * The screens' name for isPlaying (PlayerBase's restoreSystemPlayer is private to it).
	 */
	public boolean restoreSystemPlayer() {
		return isPlaying();
	}

	public void play(String url) {
		playUrl(url);
	}

	/**
	 * 暂停或恢复播放
	 * 
	 * @return true - 暂停中；false - 播放中
	 */
	public boolean togglePause() {
		// 暂停当前播放
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
		} else if (paused == true) {
			// 恢复播放
			mediaPlayer.start();
			paused = false;
		}

		// This runs on every call, even when neither branch applied. Example: while playing it
		// pauses and returns true; a second call resumes and returns false; an idle, unpaused
		// player returns false.
		notifyResumed();
		return paused;
	}

	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
		notifyResumed();
	}

	/**
	 * Starts playback once prepared. playFile replaces this listener with a
	 * SeekOnPreparedListener, so this one serves only until the first playFile.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		// Restores the system player and reports onFinished to the listener.
		notifyFinished();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * Failures are printed and swallowed, so no listener hears of them.
	 */
	final void playFile(String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			// The listener copies savedPosition before it is cleared, so a saved position applies
			// to this one file only.
			mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(savedPosition));
			savedPosition = 0;
			// The system player is stopped, with its stream and position saved, only after prepare
			// succeeds; a throwing step skips this.
			pauseSystemPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class SeekOnPreparedListener implements OnPreparedListener {
		private int position;

		public SeekOnPreparedListener(int position2) {
			position = position2;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
			// Zero means no saved position, so playback starts from the beginning.
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
		}
	}
}
