/*
 * Buffering callback that stores the LocalPlayer it serves and ignores every progress update, so
 * buffering percentages have no effect.
 */
package cn.dorlavik.tingshuo.player;

import android.media.MediaPlayer;

import cn.dorlavik.tingshuo.player.TingShuoPlayerService.LocalPlayer;

class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final LocalPlayer player;

	PlayerBufferingListener(LocalPlayer player) {
		this.player = player;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

}
