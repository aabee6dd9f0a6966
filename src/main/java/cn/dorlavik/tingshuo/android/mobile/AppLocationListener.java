/*
 * Receives location fixes for the application and forwards one to
 * TingshuoApplication.handleLocation only while the shared static flag locationReported is false,
 * setting the flag first. Provider enable and disable events are only logged, and status changes
 * are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;

class AppLocationListener implements LocationListener {

	
	final TingshuoApplication app;
	AppLocationListener(TingshuoApplication app){
		this.app = app;
		
		
	}
	public void onLocationChanged(Location location) {
		LogUtil.error("devuser--application===", location+"");
		// The flag is set before handleLocation runs, so later fixes are dropped even when
		// geocoding this one fails.
		if(!TingshuoApplication.locationReported){
  		TingshuoApplication.locationReported=true;
  		app.handleLocation(location);
		}
		
	}
	
	
    public void onProviderDisabled(String provider)  
    {
    	Log.i("devtag", "GPS禁用");
    }  
      
    public void onProviderEnabled(String provider)  
    {  
    	Log.i("devtag", "GPS开启");
    }  
      
    public void onStatusChanged(String provider, int status, Bundle extras)  
    {  
        // Both unavailable states fall through to a no-op, and other statuses match no case.
        switch (status)
        {  
        case LocationProvider.OUT_OF_SERVICE:  
        case LocationProvider.TEMPORARILY_UNAVAILABLE:  
            break;  
        }  
    }
	

	
}
