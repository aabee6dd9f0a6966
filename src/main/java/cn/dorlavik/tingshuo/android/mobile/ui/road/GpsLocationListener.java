/*
 * Forwards location provider events to the road map fragment. Each new fix is logged and passed to
 * updateGpsInfo, a disabled provider passes null, and a re-enabled provider passes its last known
 * location. Status changes are only logged.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import cn.dorlavik.tingshuo.android.mobile.navigation.MapSupport;
import cn.dorlavik.tingshuo.util.Logger2;

class GpsLocationListener implements LocationListener {

	/* 位置发生改变后调用 */
	@Override
	public void onLocationChanged(Location location) {
		Double latitude = location.getLatitude();
		Logger2.error(
				"张三，--initLocationListener---setTbtGpsInfo--",
				"定位成功:" + "(" + location.getLongitude() + "," + latitude + ")"
						+ "\n精    度    :" + location.getAccuracy() + "米"
						+ "\n定位方式:" + location.getProvider() + "\n定位时间:"
						+ MapSupport.formatTime(location.getTime())
						+ "\n" + " gps速度:" + location.getSpeed()
						+ "\n" + "  bearing  " + location.getBearing());
		// Apart from the log line, handing the fix to the fragment is this method's only effect.
		activity.updateGpsInfo(location);

	}

	/* provider被用户关闭后调用 */
	@Override
	public void onProviderDisabled(String provider) {
		Log.i("Zhang", "GPS禁用");
		// A null location tells the fragment there is no current fix.
		activity.updateGpsInfo((Location) null);
	}

	/* provider被用户开启后调用 */
	@Override
	public void onProviderEnabled(String provider) {
		Log.i("Zhang", "GPS开启");
		// getLastKnownLocation returns null when the provider has no cached fix, and that null
		// reaches the fragment the same way as in the disabled case.
		activity.updateGpsInfo(activity.locationManager
				.getLastKnownLocation(provider));
	}

	/* provider状态变化时调用 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Any status value other than these three is ignored without a log line.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			Log.i("Zhang", "当前GPS状态为服务区外状态");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.i("Zhang", "当前GPS状态为暂停服务状态");
			break;
		case LocationProvider.AVAILABLE:
			Log.i("Zhang", "当前GPS状态为可见状态");
			break;
		}
	}

	GpsLocationListener(RoadMapFragment em) {
		this.activity = em;
	}

	final RoadMapFragment activity;
}
