/*
 * Bottom popup that, when shown, saves the audio position and URL, stops playback and pauses every
 * download. The success button runs RestoreClickListener, which dismisses the popup, resumes from
 * the saved position and restarts unfinished downloads; the cancel button only dismisses.
 * wasPlaying, savedPosition and savedPath carry state from savePlayback to restorePlayback.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

public class MediaPlayPopup {
	// 弹出时暂停音频播放和所有下载，并记录播放位置<br>
	// 点击确认按钮时恢复播放和未完成的下载<br>
	private Button cancelButton;
	private Button successButton;
	private Activity activity;
	private RelativeLayout anchor;
	PopupWindow popup;
	View.OnClickListener cancelListener = new CancelClickListener2(this);
	View.OnClickListener successListener = new RestoreClickListener(this);
	
	public MediaPlayPopup(Activity activity, RelativeLayout anchor) {
		this.activity = activity;
		this.anchor = anchor;
		initViews();
	}

	private void initViews() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_mobile_popup_view, null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		// The listeners come from field initialisers, which run before the constructor body, so
		// they already exist here.
		cancelButton.setOnClickListener(cancelListener);
		successButton = (Button) contentView.findViewById(R.id.btn_success);
		successButton.setOnClickListener(successListener);

		// 设置弹出窗体的View和宽高
		popup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置弹出窗体的背景
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.recommend_two_dropdown_press));
		// 设置弹出窗体外部不可触摸
		popup.setOutsideTouchable(false);
	}


	public void show() {
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		// Pausing runs after the popup is placed, on every call to show.
		pausePlaybackAndDownloads();
	}
	
	
	final void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
	private void pausePlaybackAndDownloads() {
		Logger2.error("Alice", "暂停播放和下载");
		savePlayback();
		pauseDownloads();
	}

	private void pauseDownloads() {
		// Every task is paused, whatever its status.
		DownloadManager downloadManager = DownloadManager.getInstance(activity);
		List<DownloadTask> allDownloads = downloadManager.getAllDownloads();
		for (DownloadTask down : allDownloads) {
				DownloadManager.getInstance(activity).pauseDownload(down);
		}
	}

	final void resumeDownloads() {
		DownloadManager downloadManager = DownloadManager.getInstance(activity);
		List<DownloadTask> allDownloads = downloadManager.getAllDownloads();
		for (DownloadTask down : allDownloads) {
			// Restarts every task not marked "status_complete", including tasks that were already
			// paused before the popup appeared.
			if (!down.getStatus().equals("status_complete")) {
				DownloadManager.getInstance(activity).startDownload(down);
			}
		}
	}
	/**
	 * Stays false unless savePlayback found the player running, in which case restorePlayback does
	 * nothing.
	 */
	boolean wasPlaying = false; // 初始为false
	long savedPosition;
	String savedPath = "";

	private void savePlayback() {
		Logger2.error("Alice", "restoreMediaPlay");
		SPMediaPlayer fmPlayer = SPMediaPlayer.getInstance(TingshuoApplication.instance);
		try {
			if (fmPlayer.getPlayer() != null) {
				// Any exception from the player is caught and ignored; fields set before it keep
				// their new values.
				wasPlaying = fmPlayer.isFmRunning();
				if (wasPlaying) {
					savedPosition = fmPlayer.getPosition();
					savedPath = fmPlayer.getCurrentUrl();
					fmPlayer.stop();
				}
			}
		} catch (Exception e) {
		}
	}

	final void restorePlayback() {
		Logger2.error("Alice", "recoverMediaPlay");
		if (wasPlaying && !TextUtils.isEmpty(savedPath)) {
			// A path containing ':' goes to playFrom with the position; any other path is set
			// through changeUrl and then seeked.
			if (savedPath.contains(":")) {
				SPMediaPlayer.getInstance(TingshuoApplication.instance).playFrom(savedPath, savedPosition);
			} else {
				SPMediaPlayer.getInstance(TingshuoApplication.instance).changeUrl(savedPath);
				SPMediaPlayer.getInstance(TingshuoApplication.instance).seek(savedPosition);
			}
		}
	}

}
