/*
 * When the MediaPlayer finishes a track, holds the service's wake lock for at most 30 seconds
 * (30000 ms) and marks the player state as played.
 */
package cn.dorlavik.tingshuo.player;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final TingShuoPlayerService.LocalPlayer handler;
	
	PlaybackCompletionListener(TingShuoPlayerService.LocalPlayer lp) {
		handler = lp;
	}
	
	public void onCompletion(MediaPlayer mp) {
		handler.service.wakeLock.acquire(30000);
		handler.service.setPlayState(TingShuoPlayerBinder.PlayerState.played);
	}

}
