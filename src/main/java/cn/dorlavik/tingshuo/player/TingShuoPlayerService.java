/*
 * Android service that plays audio through one of three backends (a MediaPlayer wrapper, the
 * stream Player and the FmRadio) and chooses among them with the mode field. Public commands set
 * mode and url, drive the matching backend, and report each change through setPlayState, which
 * broadcasts the url and the state ordinal to clients. The stream player reports back through the
 * PlayerCallback methods, and changingUrl stops a url switch from appearing to clients as a plain
 * stop. stop always ends in reset, which clears url, state and mode, so callers store the new url
 * only after stopping. A phone-state receiver pauses active playback during calls and resumes it
 * afterwards.
 */
package cn.dorlavik.tingshuo.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.dorlavik.alc.Player;
import cn.dorlavik.alc.PlayerCallback;
import cn.dorlavik.tingshuo.player.TingShuoPlayerBinder.PlayerState;
import cn.dorlavik.tingshuo.player.TingShuoPlayerBinder.TimelineMode;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.util.NetworkUtil2;
import com.elberen.fm.FmRadio;

import java.io.IOException;

/**
 * Bound clients reach these methods through TingShuoPlayerBinder; the stream Player calls back
 * into the PlayerCallback methods.
 */
public class TingShuoPlayerService extends Service implements PlayerCallback {
	public static final int MODE_NONE = 0;
	public static final int MODE_LOCAL_FILE = 1;
	private static final String TAG = "TingShuoPlayerService";
	
	/**
	 * Equal to MODE_LOCAL_FILE, so a .sspace file opened in local-file mode is treated as media
	 * mode by pause, seek, volume and the position queries, all of which use localPlayer.
	 */
	private static final int MODE_MEDIA_PLAYER = 1;
	private static final int MODE_STREAM_PLAYER = 2;
	private static final int MODE_FM_RADIO = 3;
	
	/**
	 * Selects the backend for every later command; MODE_NONE after reset, so queries then return
	 * -1 and stop only runs reset.
	 */
	private int mode;
	private String url = "";
	private long position;
	/**
	 * Ordinal of the last state set; setPlayState broadcasts it, while reset writes 0 without
	 * broadcasting.
	 */
	int playState;
	private int frequency;
	private float volume;
	/**
	 * Tracks only states derived from stream callbacks, so playerPCMFeedBuffer compares against
	 * this field rather than playState to decide whether to broadcast.
	 */
	private PlayerState state; //流播放器回调得到的状态

	//监听接口
	private final IBinder binder = new TingShuoPlayerBinder(this);
	private LocalPlayer localPlayer;
	private Player streamPlayer;
	
	FmRadio fmPlayer;
	/**
	 * Set before stopping a stream for a url switch; playerStopped clears it and drops that one
	 * stopped event.
	 */
	private boolean changingUrl = false;
	private FmRadio.SeekListener fmListener = new FmEventListener(this);

	PowerManager.WakeLock wakeLock;
	
	/**
	 * Creates all three backends up front; fmPlayer may be null on devices without FM support, and
	 * the FM methods check for that.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		localPlayer = new LocalPlayer(this);
		streamPlayer = Player.getPlayer(this);
		fmPlayer = FmRadio.getInstance(this);
		if (fmPlayer == null)
			Log.d(TAG, "fmplayer get instance failed!!!");
		
		// Not reference counted, so the single release in onDestroy drops the lock however many
		// times it was acquired.
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);  
	    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);  
	    wakeLock.setReferenceCounted(false);
		
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);  
        int currvolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
        int maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
        Logger2.debug(TAG, "AudioManager volum, current:" + currvolume + ",max:" + maxvolume);
        // Starts from the system music volume as a fraction, e.g. current 9 of max 15 gives 0.6,
        // which is applied to both the local and the stream player.
        volume = (float)currvolume / (float)maxvolume;
		localPlayer.setVolume(volume);
		streamPlayer.setStereoVolume(volume, volume);
		
		//初始化监听
		IntentFilter intentFilter = new IntentFilter();  
        // Phone-state and outgoing-call broadcasts drive pauseForCall and resumeAfterCall; the
        // receiver is unregistered in onDestroy.
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        phoneReceiver = new PhoneStateReceiver();
        registerReceiver(phoneReceiver, intentFilter);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Stops and releases every backend that exists and nulls each reference, so any later call
	 * into a backend would fail.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//注销监听
		unregisterReceiver(phoneReceiver);
		phoneReceiver = null;
		
		if (localPlayer != null) {
			localPlayer.reset();
			localPlayer.release();
			localPlayer = null;
		}
		if (streamPlayer != null) {
			streamPlayer.stop();
			streamPlayer = null;
		}
		if (fmPlayer != null) {
			fmPlayer.destroy();
			fmPlayer = null;
		}
		
		wakeLock.release();
	}

	// === Player回调 ===
	@Override
	public void playerException(Throwable arg0) {
		setPlayState(PlayerState.play_error);
	}

	/**
	 * Reports buffering when the buffered round exceeds capacity (e.g. round 1200 ms and capacity
	 * 1000 ms) and playing otherwise while isPlaying is true; with neither condition, state is
	 * left unchanged.
	 */
	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferRoundMs, int audioBufferCapacityMs) {
		Logger2.debug(TAG, "isPlaying:" + isPlaying + ",audioBufferRoundMs:" + audioBufferRoundMs + ",audioBufferCapacityMs:" + audioBufferCapacityMs);
		PlayerState oldstate = state;
		if (audioBufferRoundMs > audioBufferCapacityMs) {
			state = PlayerState.buffering;
		} else if (isPlaying) {
			state = PlayerState.playing;
		}
		// Broadcasts only on a transition, so repeated buffer callbacks in the same state send no
		// intents.
		if (oldstate != state) {
			setPlayState(state);
		}
	}

	@Override
	public void playerStarted() {
		state = PlayerState.playing;
		setPlayState(state);
	}

	/**
	 * While paused the callback is ignored, so the paused state is not replaced by stopped. During
	 * a url switch the stopped event is dropped once and the flag cleared, and any other stop is
	 * broadcast.
	 */
	@Override
	public void playerStopped(int arg0) {
		//没有处于暂停状态
		if (playState != PlayerState.paused.ordinal()) {
			//如果是在换歌状态被关掉，完成的，不向上层报告stop事件
			if (changingUrl) {
				Logger2.debug(TAG, "change url disable notify stopped event");
				changingUrl = false;
			} else {
				setPlayState(PlayerState.stopped);
			}
		}
	}

	@Override
	public void playerFinished() {
		setPlayState(PlayerState.played);
	}

	// === Player回调 ===
	
	public int playUrl(String url) {
		// Resumes only when paused on exactly this url; any other case reloads the source.
		if (isPaused() && this.url.compareTo(url) == 0) {   
			resume();
		} else {
			// The old source is stopped only when the url differs; for the same url the
			// synchronous prepare below resets the player anyway.
			if (this.url.compareTo(url) != 0) {
				stop();
			}
			this.url = url;
			this.mode = MODE_MEDIA_PLAYER;
			// A stopped broadcast is sent before loading, so clients see stopped even when prepare
			// fails and no playing event follows.
			setPlayState(PlayerState.stopped);
			// Synchronous prepare, so this call blocks until the source is loaded or fails; a
			// failure leaves isReady false and nothing starts.
			localPlayer.prepare(url);
			if (localPlayer.isReady()) {
				localPlayer.start2();
			}
			if (localPlayer.isPlaying())
				setPlayState(PlayerState.playing);
		}
		return 0;
	}
	
	/**
	 * 从0 开始播放
	 * @param url
	 * @return
	 */
	public int playUrlFromStart(String url) {
		return playUrlAt(url, 0);
	}
	
	/**
	 * 播放指定的位置
	 * @param url
	 * @param position :毫秒数
	 * @return
	 */
	public int playUrlAt(String url, long position) {
		if (url.indexOf("http://media.radio.example") == 0) {
			url += "?network=" + NetworkUtil2.getNetworkType2(this);
		}
		
		//实现判断已经 播放的url是同样的不做处理；否则先停止
		if (this.url.compareTo(url) != 0) {
			//告诉监听，停止
	    	changingUrl = isStreamMode();
			// Before this stop, changingUrl is true only if the previous mode was stream, because
			// only a stream stop produces a playerStopped callback that must be suppressed.
			stop();
		} else {
			//当前暂停
			if (isPaused()) {
				//判断播放同样的url
				if (this.url.compareTo(url) == 0) {   
					resume();
					return 0;
				}
			} else {
				//如果是播放状态不处理
				if (isActive()) {
					// Already buffering, playing or preparing on this url, so the request is
					// ignored and playback is not restarted.
					return 0;
				}
				
				//非暂停且非播放状态，先停
				changingUrl = true;
				// Same url but idle, stopped or failed: the stop must not reach clients as a new
				// stopped event, so changingUrl is set first.
				stop();
			}
		}
		
		//准备播放
		mode = MODE_STREAM_PLAYER;
		
		// Stored after stop because stop's reset clears url; broadcasts sent from here on carry
		// the new url.
		this.url = url;
		//使用播放器
		if (url.startsWith("mms") || url.startsWith("rtsp") || url.startsWith("http")) {
			if (streamPlayer != null) {
				//以当前时间替换url末尾的 $T 标记
				if (url.endsWith("?$T")) this.url = url.replaceFirst("\\$T", "" + System.currentTimeMillis());
				setPlayState(PlayerState.preparing);
				// Converts milliseconds to the seconds the stream player takes, e.g. 90500 becomes
				// 90.5; zero or negative starts from the beginning.
				double pos = position > 0 ? position / 1000.0 : 0;
				streamPlayer.prepare(this.url, pos);
				streamPlayer.start();
			} else {
				setPlayState(PlayerState.prepare_error);
			}
		//使用本地播放器
		} else if (url.endsWith(".sspace")) {
			Logger2.debug(TAG, "media player");
			// MODE_LOCAL_FILE equals MODE_MEDIA_PLAYER, so later commands route to localPlayer.
			// preparing is broadcast first, and prepareAsync broadcasts prepare_error itself on
			// failure.
			this.mode = MODE_LOCAL_FILE;
			setPlayState(PlayerState.preparing);
			localPlayer.prepareAsync(this.url);
		} else {
			// Unsupported scheme or extension: mode stays stream and url stays stored, but no
			// backend has been started.
			setPlayState(PlayerState.prepare_error);
		}
		return 0;
	}
	
	/**
	 * 播放指定的频率
	 * @param freq: FM频率
	 * @return
	 */
	public int tuneFm(int freq) {
		// As in playUrlAt, the flag is set only when a stream is being stopped, so its stopped
		// event is not reported.
		changingUrl = isStreamMode();
		stop();
		this.url = "";
		this.mode = MODE_FM_RADIO;
		this.frequency = freq;
		//使用fm
		if (fmPlayer == null) {
			Logger2.error(TAG, "match device fmradio failed!!!");
			setPlayState(PlayerState.play_error);
			// -1 is the only failure code; mode and frequency stay set to FM even though no radio
			// exists.
			return -1;
		} else {
			setPlayState(PlayerState.buffering);
			// Passes the current state ordinal, at this point buffering, to the radio.
			fmPlayer.setSeekEnd(playState);
			// The radio is started on a separate thread so this call returns without waiting for
			// tuning.
			new PlaybackStartThread(this, freq).start();
		} 
		return 0;
	}

	public void pause() {
		// Only buffering, playing or preparing states can be paused; calls in any other state do
		// nothing.
		if (isActive()) {
			setPlayState(PlayerState.paused);
			//使用播放器
			if (isMediaMode()) {
				// Position is saved before pausing the local player.
				position = localPlayer.getCurrentPosition();
				localPlayer.pause();
			//使用直播放器
			} else if (isStreamMode() && streamPlayer != null){
				streamPlayer.pause();
			//使用fm
			} else if (fmPlayer != null && fmPlayer.isRadioOn()) {
				fmPlayer.turnOffRadio();
			}
		}
	}
	
	/**
	 * Only acts when paused; the backend is chosen by the mode kept from before the pause, and
	 * state is broadcast before the backend restarts.
	 */
	public void resume() {
		if (isPaused()) {
			//使用播放器
			if (isMediaMode()) {
				setPlayState(PlayerState.playing);
				localPlayer.start2();
			//使用直播放器
			} else if (isStreamMode()) {
				setPlayState(PlayerState.playing);
				streamPlayer.start();
			//使用fm
			} else if (isFmMode()) {
			}
		}
	}
	
	/**
	 * Each backend broadcasts its own state before stopping; a stream broadcasts stoping only
	 * during a url switch and otherwise relies on the playerStopped callback.
	 */
	public void stop() {
		//使用播放器
		if (isMediaMode()) {
			setPlayState(PlayerState.stopped);
			localPlayer.reset();
		//使用直播放器
		} else if (isStreamMode()) {
			if (changingUrl) {//告诉监听，停止
				setPlayState(PlayerState.stoping);
			}
			streamPlayer.stop();
		//使用fm
		} else if (isFmMode()) {
			setPlayState(PlayerState.stopped);
			if (fmPlayer != null) fmPlayer.turnOffRadio();
		}
		// Always runs, even when mode was already MODE_NONE, so url, state and mode are cleared on
		// every stop.
		reset();
	}
	
	/**
	 * 跳转位置
	 * @param pos 毫秒
	 */
	public void seekTo(long pos) {
		//使用播放器
		if (isMediaMode()) {
			// Clamps milliseconds to [0, duration], e.g. 500000 with a 300000 duration seeks to
			// 300000.
			if (pos < 0) pos = 0;
			long duration = localPlayer.getDuration();
			if (pos > duration) pos = duration;
			position = localPlayer.seekTo(pos);
		//使用直播放器
		} else if (isStreamMode()) {
			// A total time of 0 means no known length, so no seek is issued for such streams.
			double duration = streamPlayer.getTotalTime();
			if (duration != 0) {
				// Stream seeks take seconds: 45000 ms becomes 45.0, clamped to [0, total time].
				double dpos = pos / 1000.0;
				if (dpos < 0) dpos = 0;
				if (dpos >= duration) dpos = duration;
				streamPlayer.seek(dpos);
			}
		}
	}
	
	/**
	 * Milliseconds; streams report seconds, e.g. 12.345 becomes 12345. -1 means unknown, for a
	 * stream at or before zero and for FM or no mode.
	 */
	public long getPosition() {
		//使用播放器
		if (isMediaMode()) {
			return localPlayer.getCurrentPosition();
		//使用直播放器
		} else if (isStreamMode()) {
			double pos = streamPlayer.getCurrentTime();
			if (pos > 0) {
				return (long)(pos * 1000);
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * Milliseconds, same conversion as getPosition; -1 for streams without a positive length and
	 * for FM or no mode.
	 */
	public long getDuration() {
		//使用播放器
		if (isMediaMode()) {
			return localPlayer.getDuration();
		//使用直播放器
		} else if (isStreamMode()) {
			double duration = streamPlayer.getTotalTime();
			if (duration > 0) {
				return (long)(duration * 1000);
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * Streams count as having a timeline only when their total time is positive, matching the seek
	 * and duration checks.
	 */
	public int getTimelineType() {
		//使用播放器
		if (isMediaMode()) {
			return TimelineMode.has_timeline.ordinal();
		//使用直播放器
		} else if (isStreamMode()) {
			if (streamPlayer.getTotalTime() > 0) {
				return TimelineMode.has_timeline.ordinal();
			} else {
				return TimelineMode.no_timeline.ordinal();
			}
		//使用fm
		} else {
			return TimelineMode.no_timeline.ordinal();
		}
	}

	public int getPlayState() {
		return playState;
	}
	
	public String getCurrentUrl() {
		return url;
	}
	
	/**
	 * 数字 0.0 到 1.0
	 */
	public float getVolume() {
		return volume;
	} 
	
	/**
	 * Clamps to [0, 1], e.g. 1.5 becomes 1. The value is stored in every mode but only applied to
	 * the local or stream backend when one is current.
	 */
	public void setVolume(float volume) {
		if (volume > 1) {
			volume = 1;
		} else if (volume < 0) {
			volume = 0f;
		}
		this.volume = volume;
		//使用本地播放器
		if (isMediaMode()) {
			localPlayer.setVolume(this.volume);
		//使用流点播放器
		} else if (isStreamMode()) {
			streamPlayer.setStereoVolume(this.volume, this.volume);
		}
	}
	
	/**
	 * Turns the radio on and returns that call's result; freq is not read.
	 */
	public boolean isFmPlaying(int freq) {
		if (fmPlayer != null) {
		    return fmPlayer.turnOnRadio();
		}
		return false;
	}
	
	/**
	 * 设置频率
	 * @param freq 频率
	 */
	public void setFmChannel(int freq) {
		if (fmPlayer != null) {
			fmPlayer.tuneRadio(freq);
		}
	}
	
	/**
	 * 停止播放
	 */
	public void stopFm() {
		if (fmPlayer != null) {
			fmPlayer.turnOffRadio();
		}
	}
	
	/**
	 * 使能搜索fm，正在播放时先停止
	 */
	public void enableFm() {
		// Any active playback is stopped before the FM scan starts, and scan results arrive
		// through fmListener.
		if (isActive()) {
			stop();
		}
		if (fmPlayer != null) {
			fmPlayer.seekFmList(fmListener);
		}
	}
	
	/**
	 * 取消搜索
	 */
	public void disableFm() {
		if (fmPlayer != null) {
			fmPlayer.cancelSearch();
		}
	}
	
	/**
	 * 设置fm 模式
	 * @param mode
	 */
	void setFmMode(int mode) {
		if (fmPlayer != null) {
			fmPlayer.setVolume(mode);
		}
	}
	
	/**
	 * The field must be set before broadcasting because broadcastState reads playState and url
	 * from fields.
	 */
	void setPlayState(PlayerState s) {
		playState = s.ordinal();
		broadcastState("cn.dorlavik.tingshuo.player.playstatechanged");
	}

	/**
	 * 通过发送广播的形式，状态受听列表被唤醒
	 * @param action
	 */
	private void broadcastState(String action) {
		// Carries the url at send time, so the stopped event sent inside stop still names the old
		// url, since reset runs afterwards.
		Intent broadcast = new Intent(action);
		broadcast.putExtra("url", url);
		broadcast.putExtra("play_state", playState);
		sendBroadcast(broadcast);
	}
	
	private void reset() {
		url = "";
		// Written directly, so clearing the state here sends no broadcast.
		playState = 0;
		mode = MODE_NONE;
		position = -1;
		frequency = 0;
	}
	
	/**
	 * Buffering, playing and preparing all count as active; this gates pause, the phone handling
	 * and enableFm.
	 */
	public boolean isActive() {
		int pstate = getPlayState();
		return pstate == PlayerState.buffering.ordinal() || pstate == PlayerState.playing.ordinal()
				|| pstate == PlayerState.preparing.ordinal();
	}
	
	private boolean isPaused() {
		return getPlayState() == PlayerState.paused.ordinal();
	}
	
	private boolean isMediaMode() {
		return mode == MODE_MEDIA_PLAYER;
	}
	
	private boolean isStreamMode() {
		return mode == MODE_STREAM_PLAYER;
	}
	
	private boolean isFmMode() {
		return mode == MODE_FM_RADIO;
	}
	
	private PhoneStateReceiver phoneReceiver;
	/**
	 * Set only when pauseForCall actually paused something, so a call that arrives while idle does
	 * not start playback when it ends.
	 */
	private boolean resumeAfterCall = false;
	
	/**
	 * Ringing or an outgoing call pauses; returning to idle resumes; offhook only logs because the
	 * pause already happened when ringing.
	 */
	private class PhoneStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)){
				if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
					Logger2.debug(TAG, "[GSM] is ringing");
					pauseForCall();
				} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
					Logger2.debug(TAG, "[GSM] is receive");
				} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
					Logger2.debug(TAG, "[GSM] is hangoff");
					resumeAfterCall();
				}
			} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)){
				Logger2.debug(TAG, "[GSM] tel out");
				pauseForCall();
			}
	    }
	}
	
	/**
	 * The flag is set before pause, since pause changes the state that isActive reads.
	 */
	private void pauseForCall() {
		if (isActive()) {
			resumeAfterCall = true;
			pause();
		}
	}

	/**
	 * The flag is cleared before resuming so a second idle broadcast does not resume again.
	 */
	private void resumeAfterCall() {
		if (resumeAfterCall) {
			resumeAfterCall = false;
			resume();
		}
	}
		
	/**
	 * 本地播放器
	 *
	 */
	public class LocalPlayer {
		/**
		 * Outer service reference used to broadcast prepare errors from prepareAsync.
		 */
		final TingShuoPlayerService service = TingShuoPlayerService.this;
		MediaPlayer player;
		MediaPlayer.OnCompletionListener completionListener;
		MediaPlayer.OnPreparedListener preparedListener;
		MediaPlayer.OnErrorListener errorListener;
		/**
		 * True once a source has been set without an exception; after prepareAsync it does not
		 * mean asynchronous preparation has finished.
		 */
		private boolean prepared = false;
		private Handler handler;
		Context context;
		
		public LocalPlayer(Context context) {
			player = new MediaPlayer();
			completionListener = new PlaybackCompletionListener(this);
			preparedListener = new PlaybackPreparedListener(this);
			errorListener = new PlayerErrorListener(this);
			this.context = context;
			// Keeps the CPU awake during playback through MediaPlayer's own wake lock, which
			// requires the WAKE_LOCK permission.
			player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
			player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
		}
		
		/**
		 * Resets before setting the new source because MediaPlayer only accepts setDataSource in
		 * the idle state; failures broadcast prepare_error and leave prepared false.
		 */
		public void prepareAsync(String path) {
			try {
				player.reset();
				player.setDataSource(path);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setOnPreparedListener(preparedListener);
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
				prepared = false;
				service.setPlayState(PlayerState.prepare_error);
				return;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				prepared = false;
				service.setPlayState(PlayerState.prepare_error);
				return;
			}
			// Completion and error listeners are attached only after a successful call, so a
			// failed load never reports through them.
			player.setOnCompletionListener(completionListener);
			player.setOnErrorListener(errorListener);
			prepared = true;
		}
	
		/**
		 * Synchronous load used by playUrl; unlike prepareAsync its failures only clear prepared
		 * and broadcast nothing.
		 */
		public void prepare(String path) {
			try {
				player.reset();
				// Clears the listener attached by prepareAsync so it is not left attached for this
				// synchronous load.
				player.setOnPreparedListener(null);
				if(path.startsWith("content://")) {
					player.setDataSource(context, Uri.parse(path));
				 } else {
					 player.setDataSource(path);
				 }
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();
			} catch (IOException e) {
				prepared = false;
				return;
			} catch (IllegalArgumentException e) {
				prepared = false;
				return;
			}
			player.setOnCompletionListener(completionListener);
			player.setOnErrorListener(errorListener);
			prepared = true;
		}
		
		public boolean isPlaying() {
			return player.isPlaying();
		}
		
		public boolean isReady() {
			return prepared;
		}
		
		public void start2() {
			player.start();
		}
		
		/**
		 * prepared is cleared together with the reset player so isReady cannot report a stale
		 * source.
		 */
		public void reset() {
			player.reset();
			prepared = false;
		}
		
		/**
		 * After release the MediaPlayer cannot be used again; onDestroy is the only caller and
		 * nulls the wrapper afterwards.
		 */
		public void release() {
			reset();
			player.release();
		}
		
		public void pause() {
			player.pause();
		}
		
		public void setHandler(Handler handler) {
			this.handler = handler;
		}
		
		public long getDuration() {
			return player.getDuration();
		}
		
		public long getCurrentPosition() {
			return player.getCurrentPosition();
		}
		
		/**
		 * Returns the requested position, not one read back from the player; the int cast limits
		 * positions to about 24.8 days of milliseconds.
		 */
		public long seekTo(long pos) {
			player.seekTo((int)pos);
			return pos;
		}
		
		public void setVolume(float vol) {
			player.setVolume(vol, vol);
		}
	}
}
