/*
 * Stand-in for the AMap location SDK's LocationManagerProxy: hands the requests on to Android's
 * LocationManager ("lbs" = the network and gps providers) and passes each fix to the listener as an
 * AMapLocation, with city and province from android.location.Geocoder when it knows them.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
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
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				result.setCity(found.get(0).getLocality());
				result.setProvince(found.get(0).getAdminArea());
			}
		} catch (IOException e) {
			// no geocoder service: city and province stay unknown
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
