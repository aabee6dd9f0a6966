/*
 * Receives my-location changes from the map for the road map fragment but ignores them, because
 * the handler body is empty.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.location.Location;

import com.amap.api.maps.AMap;

class MyLocationChangeListener implements AMap.OnMyLocationChangeListener{
	 final RoadMapFragment activity;

	MyLocationChangeListener(RoadMapFragment em) {
		this.activity = em;
	}
	
	
	
	@Override
	public void onMyLocationChange(Location arg0) {
		
	}

}
