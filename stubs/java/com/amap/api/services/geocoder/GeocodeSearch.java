/*
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding over the small place table
 * of core.LocalPlaces. The address is that of the nearest place within 100 km (empty fields when
 * there is none), answered on the main thread with rCode 0.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result = new RegeocodeResult(lookUp(query));
		final OnGeocodeSearchListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onRegeocodeSearched(result, 0);
			}
		});
	}

	private static RegeocodeAddress lookUp(RegeocodeQuery query) {
		String[] nearest = LocalPlaces.nearest(query.point.getLatitude(), query.point.getLongitude());
		if (nearest == null) {
			return new RegeocodeAddress("", "", "", "", "");
		}
		String province = nearest[LocalPlaces.PROVINCE];
		String city = nearest[LocalPlaces.CITY];
		String address = province + (city.equals(province) ? "" : city) + nearest[LocalPlaces.ADDRESS];
		return new RegeocodeAddress(province, city, nearest[LocalPlaces.CITY_CODE], nearest[LocalPlaces.AD_CODE], address);
	}
}
