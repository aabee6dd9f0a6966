package cn.dorlavik.alc;

/**
 * What a Player reports while it decodes and plays a stream.
 */
public interface PlayerCallback {

	/**
	 * The first decoded frame has been played.
	 */
	public void playerStarted();

	/**
	 * Buffer state: whether playback runs, the buffered audio in ms and the buffer's capacity in ms.
	 */
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferRoundMs, int audioBufferCapacityMs);

	/**
	 * Playback was stopped; the argument is the decoding-speed figure the Player computed for the run.
	 */
	public void playerStopped(int perf);

	public void playerException(Throwable t);

	/**
	 * The stream was played to its end.
	 */
	public void playerFinished();
}
