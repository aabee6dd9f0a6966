/*
 * Plays an audio stream on Android by having native methods decode it into a shared byte buffer
 * and writing that PCM into a streaming AudioTrack on a background thread. prepare stores the URL
 * and start offset. start runs run() on a new thread, or clears the pause flag. stop and pause
 * only set volatile flags that the decode loop polls, so all teardown happens on the playback
 * thread. The native side fills mAudioFrameBuffer, its length slot and an Info object, and the
 * PlayerCallback is told about start, buffer feed, finish, stop and errors.
 */
package cn.dorlavik.alc;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class Player implements AudioTrack.OnPlaybackPositionUpdateListener, Runnable {

	/**
	 * Single shared instance: the first getPlayer call creates it, and later calls ignore the
	 * callback they pass.
	 */
	private static Player player = null;
	private PlayerCallback callback;
	private String mUrl;
	/**
	 * Written by caller threads and read by the decode loop, hence volatile.
	 */
	private volatile boolean mRun;
	private volatile boolean mPaused;
	private Thread mThread;

	/**
	 * Bytes accepted by the most recent AudioTrack.write, converted to milliseconds in periodic
	 * notifications.
	 */
	private int buffered = 0;
	private int bufferSizeInMs;
	private int bufferedRoundMs = 0;
	private int mFpsCounter = 0;
	private long mLastTime = System.currentTimeMillis();

	/**
	 * Handed to nativeOpenAudio; each successful decode leaves PCM here and its byte count in
	 * mAudioFrameBufferDataLength[0].
	 */
	private byte[] mAudioFrameBuffer = new byte[AVCODEC_MAX_AUDIO_FRAME_SIZE];
	private int[] mAudioFrameBufferDataLength = new int[1];

	private boolean mAudioOpened;
	private AudioTrack mAudioTrack = null;

	private Info mInfo = null;

	private static final String TAG = "ALC::Player";

	private static final int AUDIO_DATA_ID = 1;

	static {
		System.loadLibrary("alc");
	}

	private Player(PlayerCallback callback) {
		this.callback = callback;
	}

	public static Player getPlayer(PlayerCallback callback) {
		if (Player.player == null) {
			Player.player = new Player(callback);
		}
		return Player.player;
	}

	/**
	 * Set the specified left/right output volume values on the AudioTrack
	 * 
	 * @param leftGain
	 *            output gain for the left channel.
	 * @param rightGain
	 *            output gain for the right channel
	 * @return error code or success, see AudioTrack.SUCCESS,
	 *         ERROR_INVALID_OPERATION; -1 if there is no AudioTrack
	 */
	public int setStereoVolume(float leftGain, float rightGain) {
		if (mAudioTrack != null) {
			return mAudioTrack.setStereoVolume(leftGain, rightGain);
		}
		return -1;
	}

	public float getMinVolume() {
		if (mAudioTrack != null) {
			return AudioTrack.getMinVolume();
		}
		return -1;
	}

	public float getMaxVolume() {
		if (mAudioTrack != null) {
			return AudioTrack.getMaxVolume();
		}
		return -1;
	}

	public boolean isStopped() {
		return this.mStopped;
	}

	public boolean isPlaying() {
		return !this.mStopped;
	}

	@Override
	public void run() {
		Log.d(TAG, "entering Player.run()");

		// Sent before anything is opened, with the flag true, AUDIO_DATA_ID in the round-ms slot
		// and 0 buffered.
		this.callback.playerPCMFeedBuffer(true, AUDIO_DATA_ID, 0);

		// Locks on the callback for the whole session, so a second run on another thread waits
		// until this one has torn down.
		synchronized (this.callback) {

			this.mStopped = false;
			mRun = true;

			mInfo = new Info();
			// A nonzero result is failure; the error goes to playerException instead of being
			// thrown from the thread.
			if (nativeOpenInputStream(mUrl, mInfo) != 0) {

				nativeCloseInputStream();
				this.mStopped = true;
				mRun = false;

				RuntimeException ex = new RuntimeException(
						"nativeOpenInputStream() failed");
				Log.e(TAG,
						"nativeOpenInputStream() failed, throwing RuntimeException");
				this.callback.playerException(ex);
				return;
			}

			// For example, 200000 bytes at 44100 Hz with 2 channels gives
			// 500*200000/(44100*2) = 1133.
			bufferSizeInMs = bytesToMs(AVCODEC_MAX_AUDIO_FRAME_SIZE,
					mInfo.getSampleRate(), mInfo.getChannels());

			int audioChannelConfig = mInfo.getChannels() == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO
					: AudioFormat.CHANNEL_CONFIGURATION_STEREO;

			try {
				// The AudioTrack buffer is the same size as the native decode buffer.
				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
						mInfo.getSampleRate(), audioChannelConfig,
						AudioFormat.ENCODING_PCM_16BIT,
						AVCODEC_MAX_AUDIO_FRAME_SIZE, AudioTrack.MODE_STREAM);
			} catch (Exception e) {
				nativeCloseInputStream();
				this.mStopped = true;
				mRun = false;
				RuntimeException ex = new RuntimeException(
						"nativeOpenInputStream() failed in new AudioTrack(), "
								+ e.getMessage());
				Log.e(TAG, "nativeOpenInputStream() failed in new AudioTrack(), "
						+ e.getMessage(), e);
				this.callback.playerException(ex);
				return;
			}

			// The track stays paused until setup and any initial seek are done; play() is called
			// just before the loop.
			mAudioTrack.pause();

			mAudioTrack.setPlaybackPositionUpdateListener(this);
			// Continuing the example, 1133 ms at 44100 Hz stereo gives 1133*44100*2/1000 = 99930
			// samples per notification.
			mAudioTrack.setPositionNotificationPeriod(msToSamples(
					bufferSizeInMs, mInfo.getSampleRate(), mInfo.getChannels()));

			Arrays.fill(mAudioFrameBuffer, (byte) 0);
			Arrays.fill(mAudioFrameBufferDataLength, 0);
			// Zero means success, and only then may nativeDecodeAudio fill the buffer.
			mAudioOpened = (nativeOpenAudio(mAudioFrameBuffer,
					mAudioFrameBufferDataLength) == 0);
			if (!mAudioOpened) {
				nativeCloseAudio();
				nativeCloseInputStream();
				mAudioTrack.release();
				this.mStopped = true;
				mRun = false;
				RuntimeException ex = new RuntimeException(
						"unable to open a stream");
				Log.e(TAG, "unable to open a stream, throwing RuntimeException");
				this.callback.playerException(ex);
				return;
			}

			if (mStartTime > 0) {
				nativeSeekAudio(mStartTime);
			}

			int first = 1;
			int another = 0;
			long time_decoding = 0L;
			long time_playing = 0L;
			long processed_samples = 0L;

			mAudioTrack.play();

			while (mRun) {
				// while paused, hold the track and wait; give up after 30 minutes
				if (mPaused) {
					// The second counter is not reset when playback resumes, so the 1800-second
					// limit covers all pauses of this session together.
					try {
						if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
							mAudioTrack.pause();
						}
						Thread.sleep(1000);
						another++;
						if (another >= 30 * 60)
							break;
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Resumes the track after a pause ends.
				if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
					mAudioTrack.play();
				}

				if (mRun == false)
					break;

				int result = 0;
				long ts = System.currentTimeMillis();
				if (mRun) {
					// A result of 1 means a frame is in the buffer; any other result writes
					// nothing and the loop goes round again.
					result = nativeDecodeAudio(mInfo);
				}
				time_decoding += System.currentTimeMillis() - ts;
				processed_samples += (long) mInfo.getRoundSamples();
				// Samples per second across all channels, not a time; it is the divisor of the
				// speed figure after the loop.
				time_playing = mInfo.getSampleRate() * mInfo.getChannels();

				if (result == 1) {
					int buffer_size = mAudioFrameBufferDataLength[0];
					assert (buffer_size > 0);
					assert (buffer_size < AVCODEC_MAX_AUDIO_FRAME_SIZE);

					// playerStarted fires once, on the first decoded frame.
					if (first != 0 && this.callback != null) {
						this.callback.playerStarted();
						first = 0;
					}

					int out = 0;
					try {
						out = mAudioTrack.write(mAudioFrameBuffer, 0,
								buffer_size);
						if (out < 0) {
							Log.e(TAG, "error in playback feed: " + out);
							// stop only clears mRun, so the loop ends on its next check and
							// cleanup still runs below.
							stop();
							this.mStopped = true;
							this.callback.playerException(new RuntimeException(
									"error in playback feed: " + out));
						}
						if (out != buffer_size) {
							Log.e(TAG,
									"mAudioTrack.write(): some data not written");
						}
						buffered = out;
						// Spans the decode and the write since ts.
						bufferedRoundMs = (int) (System.currentTimeMillis() - ts);
					} catch (Exception e) {
						Log.e(TAG, "Error on Playing Audio Track", e);
					}

					double total_time = mInfo.getTotalTime();
					double current_time = mInfo.getCurrentTime();
					// Finished when under half a second remains, e.g. total 180.0 and current
					// 179.7 gives 0.3. playerStopped still follows once the loop exits.
					if (Double.compare(total_time, 0) > 0
							&& Double.compare(current_time, total_time) <= 0
							&& Double.compare(total_time - current_time, 0.5) < 0) {
						Log.d(TAG, new StringBuilder()
								.append("play finished, total_time:")
								.append(Double.toString(total_time))
								.append(", current_time:")
								.append(Double.toString(current_time))
								.toString());
						stop();
						this.mStopped = true;
						this.callback.playerFinished();
					}
				}
			}

			// Native resources close first, then the track is flushed, stopped and released.
			nativeCloseAudio();
			nativeCloseInputStream();

			mAudioTrack.flush();
			mAudioTrack.stop();
			mAudioTrack.release();

			int remaining = 0;

			if (time_decoding > 0 && time_playing > 0) {
				// Percentage by which decoding outpaced real time. For example, 882000 samples in
				// 5000 ms at 88200 samples/s gives (176400-88200)*100/88200 = 100.
				remaining = (int) ((1000 * processed_samples / time_decoding - time_playing)
						* 100 / time_playing);
			}

			this.mStopped = true;
			if (this.callback != null) {
				this.callback.playerStopped(remaining);
			}
		}

		Log.d(TAG, "leaving run()");

	}

	private boolean mStopped = true;

	private boolean mSwitchUrl = false;

	private double mStartTime = 0.0;

	/**
	 * Only stores the URL and offset; playback begins with start().
	 */
	public void prepare(final String url, final double startTime) {
		Log.d(TAG, "entering play()");
		if (isPlaying()) {
			this.stop();
		}

		if (url.startsWith("mms://")) {
			this.mUrl = url.replaceFirst("mms://", "mmsh://");
		} else
			this.mUrl = url;
		this.mStartTime = startTime;
		Log.d(TAG, "leaving play()");
	}

	/**
	 * A new thread is made only when no loop is running; otherwise this just resumes a paused
	 * session.
	 */
	public void start() {
		if (!mRun) {
			mThread = new Thread(this);
			mThread.start();
		}
		if (mPaused)
			mPaused = false;
	}

	public void stop() {
		Log.d(TAG, "stop()");
		mRun = false;
		// Emptying the URL makes seek, getTotalTime and getCurrentTime inactive until the next
		// prepare.
		mUrl = "";
	}

	public void seek(double seeksecond) {
		Log.d(TAG, "seek time:" + seeksecond);
		if (!TextUtils.isEmpty(mUrl) && mInfo != null) {
			nativeSeekAudio(seeksecond);
		}
	}

	public void pause() {
		Log.d(TAG, "pause()");
		mPaused = true;
	}

	public double getTotalTime() {
		if (!TextUtils.isEmpty(mUrl) && mInfo != null)
			return mInfo.getTotalTime();
		return 0;
	}

	public double getCurrentTime() {
		if (!TextUtils.isEmpty(mUrl) && mInfo != null)
			return mInfo.getCurrentTime();
		return 0;
	}

	private static int samplesToMs(int samples, int samplerate, int channels) {
		if (samplerate * channels == 0)
			return 0;
		// E.g. 44100 samples at 44100 Hz stereo: 1000*44100/44100 = 1000, times 2 = 2000.
		return (int) ((1000L * samples / samplerate) * channels);
	}

	private static int msToSamples(int ms, int samplerate, int channels) {
		return (int) ((ms * samplerate * channels) / 1000L);
	}

	public static int bytesToMs(int bytes, int samplerate, int channels) {
		if (samplerate * channels == 0)
			return 0;
		// The factor 500 is 1000 ms divided by 2 bytes per 16-bit sample, matching
		// ENCODING_PCM_16BIT; a zero rate or channel count yields 0.
		return (int) (500L * bytes / (samplerate * channels));
	}

	/**
	 * Sizes both the decode buffer and the AudioTrack buffer.
	 */
	private static final int AVCODEC_MAX_AUDIO_FRAME_SIZE = 200000;

	/**
	 * Instances are passed to nativeOpenInputStream and nativeDecodeAudio, and the Java code here
	 * only reads them through getters.
	 */
	static final class Info {
		private int sampleRate = 0;
		private int channels = 0;

		private int frameMaxBytesConsumed = 0;
		private int frameSamples = 0;

		private int roundFrames = 0;
		private int roundBytesConsumed = 0;
		private int roundSamples = 0;

		private double totalTime = 0.0;
		private double currentTime = 0.0;

		int getSampleRate() {
			return sampleRate;
		}

		int getChannels() {
			return channels;
		}

		int getFrameMaxBytesConsumed() {
			return frameMaxBytesConsumed;
		}

		int getFrameSamples() {
			return frameSamples;
		}

		int getRoundFrames() {
			return roundFrames;
		}

		int getRoundBytesConsumed() {
			return roundBytesConsumed;
		}

		int getRoundSamples() {
			return roundSamples;
		}

		double getTotalTime() {
			return totalTime;
		}

		double getCurrentTime() {
			return currentTime;
		}
	}

	/**
	 * No marker position is ever set, so this has nothing to handle.
	 */
	@Override
	public void onMarkerReached(AudioTrack track) {

	}

	/**
	 * Called once per notification period set in run(); it forwards mRun, the last round time and
	 * the last write converted to ms.
	 */
	@Override
	public void onPeriodicNotification(AudioTrack track) {
		if (this.callback != null) {
			int buffered_ms = bytesToMs(buffered, mInfo.getSampleRate(),
					mInfo.getChannels());
			Log.d(TAG,
					String.format(
							"onPeriodicNotification -> samplerate:%d, channels:%d,\n"
									+ "buffered:%d, bufferedInMs:%d, bufferedSizeInMs:%d, bufferedRoundMs:%d",
							mInfo.getSampleRate(), mInfo.getChannels(),
							buffered, buffered_ms, bufferSizeInMs,
							bufferedRoundMs));
			this.callback.playerPCMFeedBuffer(mRun, bufferedRoundMs,
					buffered_ms);
		}
	}

	/**
	 * Returns 0 on success, as run() checks.
	 */
	private native int nativeOpenAudio(byte[] outBuffer, int[] outDataLength);

	private native int nativeDecodeAudio(Info audioInfo);

	private native void nativeSeekAudio(double seekTime);

	private native void nativeCloseAudio();

	private native int nativeOpenInputStream(String url, Info audioInfo);

	private native void nativeCloseInputStream();

}
