package cn.dorlavik.tingshuo.android.mobile.player;

import android.content.Context;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import java.io.File;

/**
 * 各类型Player做的播放管理的公共类
 * 
 */
public class PlayerBase {
	/**
	 * {@link notifyResumed()} 等声音播放后的handler
	 */
	public interface PlaybackCallbacks {
		/**
		 * 在出错中止时提供此方法
		 */
		void onStopped();

		/**
		 * 正式完成播放时提供此方法
		 */
		void onFinished();

		/**
		 * 在录制结束时提供此方法
		 * 
		 * @param voiceFile
		 *            录音文件
		 * @param duration
		 *            时长（秒）
		 * @param path
		 *            文件路径
		 */
		void onRecorded(File voiceFile, long duration, String path);

		/**
		 * 在恢复系统播放器后提供此方法
		 */
		void onResumed();
	}

	PlaybackCallbacks listener;
	/**
	 * Set when pausing and cleared once the saved stream has been restored.
	 */
	boolean wasPlaying = false;
	String lastPath = "";
	long position;
	Context context;

	public PlayerBase(Context context) {
		this.context = context;
	}

	/**
	 * 设置回调handler
	 * 
	 * @see PlaybackCallbacks
	 * @param listener
	 */
	public void setListener(PlaybackCallbacks listener) {
		this.listener = listener;
	}

	/**
	 * 停止系统播放器服务。相关的恢复操作会自动发生
	 */
	public void pauseSystemPlayer() {
		saveAndStopSystemPlayer();
	}

	/**
	 * 恢复系统播放器服务, 并通知监听器
	 */
	public void notifyResumed() {
		// Every notify method restores the system player before calling the listener, so the
		// callback sees it already resumed.
		restoreSystemPlayer();

		// notify whoever
		if (listener != null) {
			listener.onResumed();
		}
	}

	/**
	 * 语音输入结束后恢复系统播放器 (the speech screens' name for notifyResumed)
	 */
	public void stopListening() {
		notifyResumed();
	}

	public void onVoiceInputEnd() {
		notifyResumed();
	}

	/**
	 * 完成播放时调用, 并通知监听器
	 */
	public void notifyFinished() {
		restoreSystemPlayer();

		// notify whoever
		if (listener != null) {
			listener.onFinished();
		}
	}

	/**
	 * 完成录制时调用, 并通知监听器
	 */
	protected void notifyRecorded(File voiceFile, long duration, String path) {
		restoreSystemPlayer();

		// notify whoever
		if (listener != null) {
			listener.onRecorded(voiceFile, duration, path);
		}
	}

	protected void notifyStopped() {
		restoreSystemPlayer();

		// notify whoever
		if (listener != null) {
			listener.onStopped();
		}
	}

	/**
	 * 保存当前播放的位置状态, 并停止播放收音机。
	 */
	private void saveAndStopSystemPlayer() {
		// 停止系统播放
		Logger2.error("Morgan", "restoreMediaPlay");
		// Failures are swallowed, leaving the saved state as it was.
		try {
			SPMediaPlayer ssdk = SPMediaPlayer
					.getInstance(TingshuoApplication.appContext);
			if (ssdk.getPlayer() != null) {
				// Sampled only when a player exists; otherwise wasPlaying keeps its earlier value.
				wasPlaying = ssdk.isFmRunning();
				if (wasPlaying) {
					position = ssdk.getPosition();
					lastPath = ssdk.getCurrentUrl();
					ssdk.stop();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 恢复收音机再继续播放
	 */
	private void restoreSystemPlayer() {
		// 恢复之前的系统播放
		Logger2.error("Morgan", "recoverMediaPlay");
		if (wasPlaying && !TextUtils.isEmpty(lastPath)) {
			wasPlaying = false;
			// A path containing ':' (such as "http:...") resumes with playFrom at the saved
			// position; any other path switches URL, then seeks.
			if (lastPath.contains(":")) {
				SPMediaPlayer.getInstance(
						TingshuoApplication.appContext).playFrom(lastPath,
								position);
			} else {
				SPMediaPlayer.getInstance(
						TingshuoApplication.appContext).changeUrl(lastPath);
				SPMediaPlayer.getInstance(
						TingshuoApplication.appContext).seek(position);
			}
		}
	}
}
