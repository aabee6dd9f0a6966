package cn.dorlavik.tingshuo.player;

import android.media.MediaPlayer;
import android.os.PowerManager;

import cn.dorlavik.tingshuo.player.TingShuoPlayerBinder.PlayerState;
import cn.dorlavik.tingshuo.player.TingShuoPlayerService.LocalPlayer;
import cn.dorlavik.tingshuo.util.Logger2;

/**
 * Maps MediaPlayer error codes onto the service's play state.
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final LocalPlayer player;

	PlayerErrorListener(LocalPlayer player) {
		this.player = player;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger2.log("MultiPlayer", "what: " + what + "," + extra, Logger2.ERROR);
		boolean rc = true;
		switch (what) {
		// Code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN; it is reported as handled, so completion is
		// not signalled.
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			player.service.setPlayState(PlayerState.play_error);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			// very bad thing, MediaPlayer is dead. So we must create a new
			// Mediaplayer.
			player.player.release();
			player.player = new MediaPlayer();
			// The replacement player needs its wake mode set again to keep the CPU running with
			// the screen off.
			player.player.setWakeMode(player.context,
					PowerManager.PARTIAL_WAKE_LOCK);
			player.service.playState = PlayerState.idle.ordinal();
			break;
		// Returning false makes MediaPlayer also call OnCompletionListener after this error.
		default:
			rc = false;
			// fatal error, player give up this play.

			player.service.setPlayState(PlayerState.play_error);
			break;
		}
		// returning true marks the error as handled, so
		// OnCompletionListener is not called
		return rc;
	}

}
