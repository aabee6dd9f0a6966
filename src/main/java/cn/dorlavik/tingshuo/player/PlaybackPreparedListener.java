/*
 * When the MediaPlayer reports it is prepared, sets the service play state to buffering; it does
 * not start playback itself.
 */
package cn.dorlavik.tingshuo.player;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final TingShuoPlayerService.LocalPlayer handler;
	
	PlaybackPreparedListener(TingShuoPlayerService.LocalPlayer lp) {
		handler = lp;
	}
	
	public void onPrepared(MediaPlayer mp) {
		handler.service.setPlayState(TingShuoPlayerBinder.PlayerState.buffering);
	}

}
