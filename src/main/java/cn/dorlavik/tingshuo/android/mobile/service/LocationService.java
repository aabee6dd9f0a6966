/*
 * Takes a single AMap location fix, stores its latitude, longitude, city and province in
 * UserPreferences, saves the city as the default city, then stops updates and stops itself. Only
 * the AMapLocation callback acts; the plain Location and provider callbacks are empty, and onBind
 * returns null.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

@Deprecated
public class LocationService extends Service implements AMapLocationListener {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null fix writes nothing, but the service still shuts down below.
		if (aMapLocation != null) {
			String latitude = String.valueOf(aMapLocation.getLatitude());
			String longitude = String.valueOf(aMapLocation.getLongitude());
			String cityName = aMapLocation.getCity();
			String provinceName = aMapLocation.getProvince();
			UserPreferences userPreferences = UserPreferences
					.getInstance(getApplicationContext());
			userPreferences.setCityName(cityName);
			userPreferences.setLatitude(latitude);
			userPreferences.setLongitude(longitude);
			userPreferences.setProvinceName(provinceName);
			// The four setters take effect together when savePreferences is called.
			userPreferences.savePreferences();
			AppPreferences.setDefaultCity(getApplicationContext(), cityName);
		}
		// Runs on every callback, so the service ends after its first result whatever that result
		// holds.
		stopLocating();
		stopSelf();// 关闭服务
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	
	@Override
	public void onProviderEnabled(String provider) {
	
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	LocationManagerProxy locationManager;

	/**
	 * 停止定位
	 */
	public void stopLocating() {
		// The null check lets stopLocating be called more than once; clearing the field makes any
		// later call do nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

}
