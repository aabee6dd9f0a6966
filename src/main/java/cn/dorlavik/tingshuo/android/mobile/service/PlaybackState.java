/*
 * Keeps one process-wide record of the selected station and track and answers play-status
 * questions about them. It compares the stored ids with the caller's id and asks the shared
 * SPMediaPlayer whether it is running. Callers set the two ids separately through setStation and
 * setTrack. When the player has no player object or current URL, or the running check throws, the
 * answer falls back to idle or false.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

/**
 * Holds the currently selected station and track.
 */
public class PlaybackState{
	public static final String STATION_DOWNLOAD = "station_download";
	public static final String STATION_COLLECT = "station_collect";
	
	public static final int STATUS_OTHER = 0;
	public static final int STATUS_IDLE = 1;
	public static final int STATUS_PLAYING= 2;
	private static PlaybackState instance ;
	/**
	 * The empty defaults let the equals calls in getPlayStatus and isTrackPlaying run before
	 * either setter has been called.
	 */
	private String stationId="";
	private String stationType="station";
	private String trackId ="";
	private String trackType="";
	
	private PlaybackState(){
		
	}
	/**
	 * Creates the instance on first use; after that, every caller reads and writes the same
	 * station and track fields.
	 */
	public static PlaybackState getInstance(){
		if(instance==null){
			instance =new PlaybackState();
		}
		 return instance;
	}
	/**
	 * Whether the player is currently playing.
	 */
	public boolean isPlaying(){
		try {
			if (SPMediaPlayer.getInstance(TingshuoApplication.appContext).isFmRunning()) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Play status of the given station: STATUS_OTHER, STATUS_IDLE or STATUS_PLAYING.
	 */
	public int getPlayStatus(String id){
		// Example: stored station "a" and id "b" gives STATUS_OTHER. Id "a" with an empty trackId
		// stays STATUS_IDLE. Id "a" with a track set and a running player gives STATUS_PLAYING.
		int result = STATUS_IDLE;
		if(stationId.equals(id)){
			if(!TextUtils.isEmpty(trackId)){
				SPMediaPlayer player = SPMediaPlayer.getInstance(TingshuoApplication.appContext);
				if(player!=null && player.getPlayer() != null && player.getCurrentUrl() != null){
					try {
						if (player.isFmRunning()) {
							result =  STATUS_PLAYING;
						} 
					} catch (Exception e) {

					}
				}
			} 
		}else{
			result = STATUS_OTHER;
		}
		return result;
	}
	
	/**
	 * Whether the given track is the one currently playing.
	 */
	public boolean isTrackPlaying(String id){
		boolean result = false;
		SPMediaPlayer player = SPMediaPlayer.getInstance(TingshuoApplication.appContext);
		if(player!=null && player.getPlayer() != null && player.getCurrentUrl() != null){
			try {
				if (player.isFmRunning()) {
					// Returns true only when the player is running and the stored track id
					// matches; the station is not compared.
					result = trackId.equals(id);
					
				} 
			} catch (Exception e) {

			}
		}
		return result;
	}
	
	public String getTrackType(){
		return trackType;
	}
	
	public String getStationId(){
		return stationId;
	}
	
	public String getStationType(){
		return stationType;
	}
	
	public String getTrackId(){
		return trackId;
	}
	
	/**
	 * Changing the station leaves trackId as it was, so getPlayStatus can still see the previous
	 * track until setTrack is called.
	 */
	public void setStation(String stationId, String stationType){
		this.stationId = stationId;
		this.stationType = stationType;
	}
	
	public void setTrack(String trackId, String trackType){
		this.trackId = trackId;
		this.trackType = trackType;
	}
}
