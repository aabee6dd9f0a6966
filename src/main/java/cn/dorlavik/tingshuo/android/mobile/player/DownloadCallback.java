/*
 * A download callback that plays a voice file. On success it hands the file given at construction
 * to the VoicePlayer's playFile. Failures go only to the base AjaxCallBack.
 */
package cn.dorlavik.tingshuo.android.mobile.player;

import cn.dorlavik.tingshuo.util.Logger2;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/** 下载完成后播放语音文件的 {@link AjaxCallBack} */
class DownloadCallback extends AjaxCallBack {
	private final File file;
	final VoicePlayer player;

	DownloadCallback(VoicePlayer player, File file) {
		this.player = player;
		this.file = file;
	}

	@Override
	public void onSuccess(Object t) {
		// The result is cast to File, but playback uses the constructor's file.
		onFileReady((File) t);
	}

	public void onFileReady(File t) {
		super.onSuccess(t);

		Logger2.error("Morgan", "play net voice");
		player.playFile(file.getPath());
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}
}
