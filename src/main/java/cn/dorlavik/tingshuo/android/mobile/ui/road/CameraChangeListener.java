/*
 * Keeps the map centered on the user during navigation by moving the camera back to the fragment's
 * current location each time a camera move ends.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraChangeListener implements AMap.OnCameraChangeListener {

	final RoadMapFragment activity;

	CameraChangeListener(RoadMapFragment fragment) {
		this.activity = fragment;
	}

	@Override
	public void onCameraChange(CameraPosition pos) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition pos) {
		// Does nothing when not navigating or before any location is known, so the user can pan
		// freely.
		if (activity.isNavigating && activity.currentLocation != null)
			activity.moveCameraTo(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude());
	}

}
