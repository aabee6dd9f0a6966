package cn.dorlavik.tingshuo.player;

/**
 * The player as the old screens drive it (ui.player.SPMediaPlayer): play a url, pause, stop, and
 * the state the service reports.
 */
public interface TingShuoPlayer {

	/**
	 * The states as TingShuoPlayerService reports them in "play_state": the same order as
	 * TingShuoPlayerBinder.PlayerState, so the ordinals compare with the broadcast values.
	 */
	enum PlayStatus {
		idle,
		preparing,
		prepare_error,
		play_error,
		playing,
		seeking,
		played,
		paused,
		stoping,
		stopped,
		buffering,
	}

	/** True while the media is playing, buffering or being prepared. */
	boolean isPlaying();

	/** Position in the media in milliseconds; -1 when there is none (a live stream, FM). */
	long getCurrentPosition();

	/** True while the item playing is the one restored from the last run. */
	boolean isPlayLastRecord();

	void playNetworkMusic(String url);

	void playPause();

	void playStop();
}
