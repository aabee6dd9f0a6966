/*
 * Application subclass that, at process start, publishes itself and its application context
 * through static fields, configures the image loader, and creates the TTS player, media player and
 * event-log uploader singletons. createLocationListener builds an AppLocationListener bound to
 * this instance, and that listener sends its first fix to handleLocation. handleLocation
 * reverse-geocodes the fix into one address and logs its administrative areas. currentTrack and
 * currentEventLog are public per-process slots for the current playback track and event log.
 */
package cn.dorlavik.tingshuo.android.mobile;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.db.EventLogs_up;
import cn.dorlavik.tingshuo.android.mobile.model.eventlogs.EventLogsInfo;
import cn.dorlavik.tingshuo.android.mobile.service.TrackInfo;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;
import cn.dorlavik.tingshuo.tts.SPTtsPlayer;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class TingshuoApplication extends cn.dorlavik.tingshuo.TSApplication {
	public static String 	defaultText = "";
	public static boolean        ready         = true;
	public static Context appContext;
	public TrackInfo currentTrack;
	public EventLogsInfo currentEventLog;
	public static TingshuoApplication 	instance;
	/**
	 * Shared with AppLocationListener; once true, later fixes are no longer geocoded.
	 */
	static Boolean locationReported=false;
	LocationManager locationManager;
	private LocationListener locationListener;
	@Override
	public void onCreate() {		
		super.onCreate();
		appContext=getApplicationContext();
		// Assigned before getInstance and the singleton setup, so getInstance returns this object
		// rather than null from here on.
		instance=this;
    	getInstance();
    	defaultText = "";
    	initImageLoader();
    	SPTtsPlayer.getInstance(appContext);
    	SPMediaPlayer.getInstance(appContext);
		EventLogs_up.getInstance(appContext);
	}
	private void initImageLoader(){
		File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		// The disk cache is unlimited and sits in the app cache directory, only one decoded size
		// per image is kept in memory, and downloads use 20000 ms connect and read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.diskCache(new UnlimitedDiskCache(cacheDir)).denyCacheImageMultipleSizesInMemory()
			.imageDownloader(new BaseImageDownloader(getApplicationContext(), 20000, 20000))
			.build();
		// This must run before any displayImage call, such as those in the station adapters, or
		// ImageLoader throws because it is not initialised.
		ImageLoader.getInstance().init(config);
	}

	public static TingshuoApplication getInstance(){
		return instance;
	}
		/**
		 * Only builds the listener; nothing here registers it with locationManager.
		 */
		void createLocationListener() {  
	        locationListener = new AppLocationListener(this);  
	    }  
		
		final void handleLocation(Location loc)  
	   { 
	        if (loc != null) 
	        {
	        	try {
	        		// Asks for at most one address for the fix's coordinates, in the default
	        		// locale.
	        		List<Address> result = new Geocoder(this, Locale.getDefault()).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
	        		LogUtil.error("devuser=====result", result+"");
	        		// An empty list passes this check, and get(0) then throws; the catch below
	        		// logs that.
	        		if ( result != null) 
	        		{
	        	         Address add = result.get(0);  
	        	
	        			// city_name takes the admin area and province_name the sub-admin area, as
	        			// read here.
	        			String city_name= add.getAdminArea();
	        			String province_name = add.getSubAdminArea();
	        			LogUtil.error("devuser=====getLocality", "/n city_name"+city_name+"/n province_name"+result.get(0).getSubAdminArea());
	        			if(TextUtils.isEmpty(city_name)){
	        				if(!TextUtils.isEmpty(province_name)){
	        					
	        				}else{
	        					
	        				}
	        			}else{
	        				
	        			}
	        		}
	        		
	        	} catch (Exception e) {
	        		// Any geocoding or lookup failure is logged and swallowed, and
	        		// locationReported stays true.
	        		LogUtil.error("devuser=====", "Exception");
	        		e.printStackTrace();
	        	}
	           
	        }
	    }
}
