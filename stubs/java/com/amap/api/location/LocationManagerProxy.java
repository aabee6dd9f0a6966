/*
 * Stand-in for the AMap location SDK's LocationManagerProxy: hands the requests on to Android's
 * LocationManager ("lbs" = the network and gps providers) and passes each fix to the listener as an
 * AMapLocation, with the city and province of the nearest place of the stand-ins' place table
 * (services.core.LocalPlaces; unknown, null, when none is within 100 km).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener relay = new Relay(listener);
		relays.put(listener, relay);
		String[] providers;
		if ("lbs".equals(provider)) {
			providers = new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		} else {
			providers = new String[] { provider };
		}
		List<String> known = manager.getAllProviders();
		for (String name : providers) {
			if (known.contains(name)) {
				manager.requestLocationUpdates(name, minTime, minDistance, relay, Looper.getMainLooper());
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = relays.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}

	public void destory() {
		for (LocationListener relay : relays.values()) {
			manager.removeUpdates(relay);
		}
		relays.clear();
	}

	private AMapLocation wrap(Location location) {
		AMapLocation result = new AMapLocation(location);
		String[] place = LocalPlaces.nearest(location.getLatitude(), location.getLongitude());
		if (place != null) {
			result.setCity(place[LocalPlaces.CITY]);
			result.setProvince(place[LocalPlaces.PROVINCE]);
		}
		return result;
	}

	private class Relay implements LocationListener {
		private final AMapLocationListener listener;

		Relay(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			AMapLocation fix = wrap(location);
			listener.onLocationChanged((Location) fix);
			listener.onLocationChanged(fix);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}
