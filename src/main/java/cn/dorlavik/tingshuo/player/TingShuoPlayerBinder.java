/*
 * Service-side implementation of ITingShuoPlayer: the inherited onTransact decodes each call and
 * invokes a method here, which forwards to a TingShuoPlayerService reached through a weak
 * reference. It also holds the broadcast action names and the timeline-mode and player-state
 * enums.
 */
package cn.dorlavik.tingshuo.player;

import android.os.RemoteException;

import java.lang.ref.WeakReference;

public class TingShuoPlayerBinder extends ITingShuoPlayer.ITingShuoPlayerStub {
	
	public static final String ACTION_METACHANGED = "cn.dorlavik.tingshuo.player.metachanged";
	public static final String ACTION_PLAYSTATE_CHANGED = "cn.dorlavik.tingshuo.player.playstatechanged";
	/**
	 * Same string as the stub's private DESCRIPTOR, made public.
	 */
	public static final String DESCRIPTOR2 = "cn.dorlavik.tingshuo.player.ITingShuoPlayer";
	
	public static final String ACTION_SEEK_FM_ERROR = "com.andlisoft.playsync.player.SEEK_FM_ERROR";
	/**
	 * FmEventListener broadcasts these two actions; receivers must register for these exact
	 * strings.
	 */
	public static final String ACTION_SEEK_SINGLE_FREQUENCY = "com.andlisoft.playsync.player.SEEK_SIGNLE_FREQUENCY";
	public static final String ACTION_SEEK_STATION_COMPLETE = "com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE";
	
	// Weak so the binder does not keep the service alive.
	private WeakReference<TingShuoPlayerService> serviceRef;
	
	public enum TimelineMode {
		has_timeline,
		no_timeline,
	}
	
	/**
	 * SPMediaPlayer.PlayStateListener has one callback for each of these states except idle, in
	 * the same order.
	 */
	public enum PlayerState {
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

	public TingShuoPlayerBinder(TingShuoPlayerService serv) {
		serviceRef = new WeakReference<TingShuoPlayerService>(serv);
	}
	
	/**
	 * Whatever int playUrlFromStart returns goes back unchanged as the reply to the remote caller.
	 */
	public int openSource(String url) throws RemoteException {
		return serviceRef.get().playUrlFromStart(url);
	}
	
	/**
	 * The start position arrives as a long, read after the url in onTransact.
	 */
	public int openSourceAt(String url, long msec) throws RemoteException {
		return serviceRef.get().playUrlAt(url, msec);
	}
	
	public int getSourceStatus(String url) throws RemoteException {
		return serviceRef.get().playUrl(url);
	}
	
	public int getStationStatus(int freq) throws RemoteException {
		return serviceRef.get().tuneFm(freq);
	}
	
	public void play() throws RemoteException {
		serviceRef.get().pause();
	}
	
	public void seekTo(long msec) throws RemoteException {
		// The target position is passed through unchanged as a long.
		serviceRef.get().seekTo(msec);
	}
	
	public void stop() throws RemoteException {
		serviceRef.get().stop();
	}
	
	public long getDuration() throws RemoteException {
		return serviceRef.get().getPosition();
	}
	
	public long getPosition() throws RemoteException {
		return serviceRef.get().getDuration();
	}
	
	public int getState() throws RemoteException {
		return serviceRef.get().getTimelineType();
	}
	
	public int getBufferPercent() throws RemoteException {
		return serviceRef.get().getPlayState();
	}
	
	public boolean isPlaying() throws RemoteException {
		return serviceRef.get().isActive();
	}
	
	public String getCurrentTitle() throws RemoteException {
		return serviceRef.get().getCurrentUrl();
	}
	
    public float getVolume() throws RemoteException {
    	return serviceRef.get().getVolume();
    }
	
    public void setVolume(float fGain) throws RemoteException {
    	serviceRef.get().setVolume(fGain);
    }
    
    public boolean isFrequencySupported(int freq) throws RemoteException {
    	return serviceRef.get().isFmPlaying(freq);
    }
    
    public void pause() throws RemoteException {
    	serviceRef.get().stopFm();
    }
    
    public void selectStation(int freq) throws RemoteException {
    	// The frequency int from the caller reaches setFmChannel without any range check here.
    	serviceRef.get().setFmChannel(freq);
    }
    
    public void resume() throws RemoteException {
    	serviceRef.get().enableFm();
    }
    
    public void release() throws RemoteException {
    	serviceRef.get().disableFm();
    }
    
    public void setRepeatMode(int repeatMode) throws RemoteException {
    	serviceRef.get().setFmMode(repeatMode);
    }
    
}
