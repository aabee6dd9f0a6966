/*
 * No-op implementation of SPMediaPlayer.PlayStateListener: every callback has an empty body, so a
 * subclass can override only the play-state events it cares about.
 */
package cn.dorlavik.tingshuo.player;

public class EmptyPlayerEventListener implements SPMediaPlayer.PlayStateListener{

	@Override
	public void onPreparing(String url, int flag) {

	}

	@Override
	public void onPrepareError(String error, int flag) {

	}

	@Override
	public void onPlayError(String error, int flag) {

	}

	@Override
	public void onPlaying(String url, int flag) {

	}

	@Override
	public void onSeeking(String url, int flag) {

	}

	@Override
	public void onPlayed(String url, int flag) {

	}

	@Override
	public void onPaused(String url, int flag) {

	}

	@Override
	public void onStoping(String url, int flag) {

	}

	@Override
	public void onStopped(String url, int flag) {

	}

	/**
	 * Unlike the other callbacks, this one gets a description and a percent instead of a url and a
	 * flag.
	 */
	@Override
	public void onBuffering(String desc, int percent) {

	}
	
}
