/*
 * Client-side facade over the player service: the constructor binds TingShuoPlayerService and
 * registers a default status receiver, and each playback or FM method forwards to the remote
 * ITingShuoPlayer held in player. Every wrapper checks player for null first, logs and returns a
 * neutral value instead of failing, and swallows RemoteException after printing it. State flows
 * back the other way: the service broadcasts playstatechanged intents, and each
 * BroadcastReceiverHelper caches the state into playState and dispatches it to one
 * PlayStateListener method. release must be called to undo both the binding and the default
 * receiver.
 */
package cn.dorlavik.tingshuo.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import cn.dorlavik.tingshuo.util.Logger2;

/**
 * 停说音乐播放器
 * 使用停说播放器本地服务进行音乐的播放
 */

public class SPMediaPlayer {
	
	/**
	 * Log tag shared by the outer class and by BroadcastReceiverHelper, which reads it through the
	 * enclosing instance.
	 */
	private static final String TAG = "SPMediaPlayer";
	
	/**
	 * Lazily filled by getInstance; nothing in the shown code clears it, so one object lives for
	 * the process.
	 */
	private static SPMediaPlayer instance = null;
	
	/**
	 * Last known state ordinal, written both by getState and by every receiver's onReceive, so it
	 * reflects whichever happened last.
	 */
	private int playState = TingShuoPlayerBinder.PlayerState.idle.ordinal();
	
	/**
	 * Static, so the count is shared by all helpers of all SPMediaPlayer objects; register
	 * increments it and unregister decrements it.
	 */
	private static int receiverCount = 0;
	
	/**
	 * 使用此类必须传进活动的Context
	 */
	private Context context;
	
	/**
	 * 接口
	 */
	ITingShuoPlayer player;
	
	/**
	 * The connection object is passed to both bindService and unbindService, so the same instance
	 * must be kept for the whole lifetime.
	 */
	private ServiceConnection connection = new PlayerServiceConnection(this);
	
	/**
	 * The default receiver created in the constructor; release passes it to
	 * unregisterStatusListener.
	 */
	private BroadcastReceiver receiver;
	
	/**
	 * 状态监听器
	 */
	private PlayStateListener listener;
		
	//Construction方法
	public SPMediaPlayer(Context context){
		
		//传入上下文
		this.context = context;
		
		//连接本地停说播放器服务
		if(player == null){
			
			// The intent names the service class explicitly; bindService returns at once and the
			// connection arrives later, so wrappers called right after construction may still see
			// a null player.
			Intent intent = new Intent("cn.dorlavik.tingshuo.player.ITingShuoPlayer");
			intent.setClass(this.context, TingShuoPlayerService.class);
			boolean ret = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if(!ret){
				Logger2.debug(TAG, "bind tingshuo player failed!!!");
			}
			
			// A default listener is registered so that onReceive keeps playState up to date even
			// when no caller has registered its own listener.
			listener = new EmptyPlayerEventListener();
			receiver = registerStatusListener("default", listener);
		}
	}

	/**
	 * Not synchronized; only the context from the first call is kept, and contexts passed on later
	 * calls are ignored.
	 */
	public static SPMediaPlayer getInstance(Context context){
		if(instance  == null)
			instance = new SPMediaPlayer(context);
		return instance;
	}
	
	/**
	 * The default receiver is removed before unbinding, and the service is also stopped when
	 * player was assigned. instance is not cleared, so getInstance keeps returning
	 * this object afterwards.
	 */
	public void release() {
		// Unregistering before unbinding ensures no status broadcast reaches this object's helper
		// after release.
		if(receiver != null){
			unregisterStatusListener(receiver);
			listener = null;
		}
		
		context.unbindService(connection);
		
		// stopService is also needed because a started service is not destroyed by unbinding
		// alone.
		if(player != null){
			
			//停说播放器服务
			boolean ret;
			Intent intent = new Intent("cn.dorlavik.tingshuo.player.ITingShuoPlayer");
			intent.setClass(context, TingShuoPlayerService.class);
			ret = context.stopService(intent);
			if(!ret){
				Logger2.debug(TAG, "stop player service failed.");
			}
		}
	}
	
	/**
	 * Maps a state ordinal to its text for logging; any value that matches no listed state, such
	 * as the -1 onReceive uses for a missing extra, yields "idle".
	 */
	public static String stateName(int playState) {
		String ret = "idle";
		if (playState == TingShuoPlayerBinder.PlayerState.preparing.ordinal()) {
			ret = "preparing";
		} else if (playState == TingShuoPlayerBinder.PlayerState.prepare_error.ordinal()) {
			ret = "prepare_error";
		} else if (playState == TingShuoPlayerBinder.PlayerState.play_error.ordinal()) {
			ret = "play_error";
		} else if (playState == TingShuoPlayerBinder.PlayerState.playing.ordinal()) {
			ret = "playing";
		} else if (playState == TingShuoPlayerBinder.PlayerState.seeking.ordinal()) {
			ret = "seeking";
		} else if (playState == TingShuoPlayerBinder.PlayerState.played.ordinal()) {
			ret = "played";
		} else if (playState == TingShuoPlayerBinder.PlayerState.paused.ordinal()) {
			ret = "paused";
		} else if (playState == TingShuoPlayerBinder.PlayerState.stoping.ordinal()) {
			ret = "stoping";
		} else if (playState == TingShuoPlayerBinder.PlayerState.stopped.ordinal()) {
			ret = "stopped";
		} else if (playState == TingShuoPlayerBinder.PlayerState.buffering.ordinal()) {
			ret = "buffering";
		}
		return ret;
	}

	/**
	 * 注册播放状态监听器，用完需调用 unregisterStatusListener 释放
	 */
	public BroadcastReceiver registerStatusListener(String tag, PlayStateListener listener) {
		// Each call builds a new helper with its own tag and listener, so one listener registered
		// twice receives every broadcast twice.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.player.playstatechanged");
		return new BroadcastReceiverHelper(this.context, tag, listener).register(filter);
	}
	
	/**
	 * The cast means only receivers returned by registerStatusListener may be passed here; any
	 * other BroadcastReceiver throws ClassCastException.
	 */
	public void unregisterStatusListener(BroadcastReceiver receiver) {
		if (receiver != null) {
			BroadcastReceiverHelper helper = (BroadcastReceiverHelper)receiver;
			helper.unregister(helper);
		}
	}
	
	/**
	 * 获取接口，如播放、停止、状态监听
	 * @return  ITingShuoPlayer对象
	 */
	public ITingShuoPlayer getPlayer(){
		
		// Null until the service connection has assigned it, so callers must check before use.
		return player;
	}
	
	/**
	 * @param url 要播放的音频url
	 * 播放接口
	 */
	public void play(String url){
		
		// Opens url on the service; when no service is bound the request is only logged and
		// dropped.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.openSource(url);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 播放起始位置接口
	 * @param url 要播放的音频url
	 * @param position 要播放的起始位置
	 */
	public void playFrom(String url, long position) {
		
		// position is passed through unchanged to the service.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.openSourceAt(url, position);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 停止当前，播放下一首接口
	 * @param url 下一首音乐的url地址
	 * 
	 */
	public void changeUrl(String url) {
		
		// The service is asked to stop only when it reports the playing ordinal; in any other
		// state the new url is passed on directly.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				int playstate = player.getBufferPercent();
				if(TingShuoPlayerBinder.PlayerState.playing.ordinal() == playstate){
					//停止目前状态播放
					player.stop();
				}
				player.getSourceStatus(url);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取播放状态接口
	 * @return playState 播放状态
	 * 
	 */
	public int getState() {
		
		// When no service is bound the idle ordinal is returned without touching the cached
		// playState.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
			return TingShuoPlayerBinder.PlayerState.idle.ordinal();
		} else {
			try {
				// On RemoteException this assignment is skipped, so the method falls back to the
				// last cached state, possibly one set by onReceive.
				playState = player.getBufferPercent();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return playState;
	}
	
	/**
	 * 获取缓冲进度
	 * @return progress 缓冲进度
	 */
	public int getBufferProgress() {
		
		// Stays 0 when no service is bound or the remote call throws.
		int progress = 0;
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				progress = player.getState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return progress;
	}	
	
	/**
	 * 获取当前播放音乐url接口
	 * @return String 返回 String 字符串
	 * 
	 */
	public String getCurrentUrl() {
		
		// Stays empty when no service is bound or the remote call throws.
		String url = "";
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				url = player.getCurrentTitle();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * 暂停接口
	 * 
	 */
	public void pause() {
				
		// When no service is bound the request is only logged and dropped; no state change is
		// broadcast.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.play();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止接口
	 * 
	 */
	public void stop() {
				
		// Same guard as the other wrappers: with no bound service nothing is stopped and no state
		// changes.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.stop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * @return 返回值为 long，播放器为空时为 0
	 */
	public long getDuration() {
				
		// Returns 0 both when unbound and when the remote call fails, so 0 cannot be told apart
		// from an error.
		long duration = 0;
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				duration = player.getPosition();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	/**
	 * @return 返回值 long，播放器为空时为 0
	 */
	public long getPosition() {
				
		// Returns 0 both when unbound and when the remote call fails.
		long position = 0;
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				position = player.getDuration();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return position;
	}

	/**
	 * 音乐快进、快退接口
	 * @param position 跳转到指定的音乐播放位置
	 */
	public void seek(long position) {
				
		// position is passed through unchanged to the service.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.seekTo(position);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	//===========================	FM	===========================

	public void tuneFm(int freq) {
				
		// Forwards freq to the service; dropped with a log when unbound.
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.getStationStatus(freq);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same null guard as the playback wrappers; nothing happens when unbound.
	 */
	public void enableFmMode() {
				
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				player.resume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports false when unbound or when the remote call throws.
	 */
	public boolean isFmRunning() {
				
		boolean running = false;
		if (player == null) {
			Log.e(TAG, "player is null!!!");
		} else {
			try {
				running = player.isPlaying();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return running;
	}

	/**
	 * 状态监听器，提供播放些状态回调
	 *
	 */
	public interface PlayStateListener {
		
		/**
		 * 加载
		 */
		public void onPreparing(String url, int state);
		
		/**
		 * 加载失败
		 */
		public void onPrepareError(String url, int state);
		/**
		 * 播放失败
		 */
		public void onPlayError(String url, int state);
		
		/**
		 * 播放
		 */
		public void onPlaying(String url, int state);
		
		/**
		 * 搜索
		 */
		public void onSeeking(String url, int state);
		
		/**
		 * 完成
		 */
		public void onPlayed(String url, int state);
		
		/**
		 * 暂停
		 */
		public void onPaused(String url, int state);
		
		/**
		 * 正在停止
		 */
		public void onStoping(String url, int state);
		
		/**
		 * 已停止
		 */
		public void onStopped(String url, int state);
		
		/**
		 * 缓冲中
		 */
		public void onBuffering(String url, int state);
	}
	
	/**
	 * Inner, not static, so onReceive can write the enclosing object's playState and read TAG.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		private Context context = null;
		private PlayStateListener listener = null;
		private String tag = "";
		/**
		 * 0 until register runs; afterwards it holds the counter value at registration time.
		 */
		private int id = 0;
	
		/**
		 * Only stores its arguments; nothing is registered until register is called.
		 */
		public BroadcastReceiverHelper(Context context, String tag, PlayStateListener listener) {
			super();
			this.context = context;
			this.listener = listener;
			this.tag = tag;
			this.id = 0;
		}
		
		/**
		 * id takes the count after incrementing, so ids can repeat: register ids 1 and 2,
		 * unregister one, and the next register gets 2 again.
		 */
		public BroadcastReceiver register(IntentFilter filter) {
			receiverCount++;
			id = receiverCount;
			Log.d(TAG, "register status listener, [id='" + id + "'] [tag='" + tag + "']");
			
			// Registers this helper itself, which is why register returns this and the caller can
			// later pass it back to unregisterStatusListener.
			this.context.registerReceiver(this, filter);
			
			return this;
		}

		/**
		 * The counter is decremented whether or not the receiver was registered, so unregistering
		 * twice drives it below the real number of live receivers.
		 */
		public void unregister(BroadcastReceiver receiver) {
			Log.d(TAG, "unregister status listener, [id='" + id + "'] [tag='" + tag + "']");
			
			receiverCount--;
			this.context.unregisterReceiver(receiver);
		}
		
		/**
		 * Runs on the main thread for each playstatechanged broadcast; intents without extras are
		 * ignored before any extra is read.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getExtras() == null) 
				return;
			
			if (intent.getAction().equals("cn.dorlavik.tingshuo.player.playstatechanged")) {
				String url = intent.getStringExtra("url");
				// A missing play_state gives -1, which matches no branch below, so no listener
				// method is called for it.
				int state = intent.getIntExtra("play_state", -1);
				// The cached state is written before dispatch, so a listener that calls getState
				// on an unbound player still sees this value.
				playState = state;
				String stext = stateName(state);
				Log.d(TAG, "[id='" + id + "'] [tag='" + tag + "'] url:" + url + ", state:" + state + ", text:" + stext);
				
				//正在加载
				if (state == TingShuoPlayerBinder.PlayerState.preparing.ordinal()) {
					listener.onPreparing(url, state);
				//加载错误
				} else if (state == TingShuoPlayerBinder.PlayerState.prepare_error.ordinal()) {
					listener.onPrepareError(url, state);
				//播放错误
				} else if (state == TingShuoPlayerBinder.PlayerState.play_error.ordinal()) {
					listener.onPlayError(url, state);
				//正在播放
				} else if (state == TingShuoPlayerBinder.PlayerState.playing.ordinal()) {
					listener.onPlaying(url, state);
				//正在搜索
				} else if (state == TingShuoPlayerBinder.PlayerState.seeking.ordinal()) {
					listener.onSeeking(url, state);
				//完成状态
				} else if (state == TingShuoPlayerBinder.PlayerState.played.ordinal()) {
					listener.onPlayed(url, state);
				//暂停状态
				} else if (state == TingShuoPlayerBinder.PlayerState.paused.ordinal()) {
					listener.onPaused(url, state);
				//正在停止状态
				} else if (state == TingShuoPlayerBinder.PlayerState.stoping.ordinal()) {
					listener.onStoping(url, state);
				//停止状态
				} else if (state == TingShuoPlayerBinder.PlayerState.stopped.ordinal()) {
					listener.onStopped(url, state);
				//正在缓冲
				} else if (state == TingShuoPlayerBinder.PlayerState.buffering.ordinal()) {
					listener.onBuffering(url, state);
				}
			}
		}
	};
}
