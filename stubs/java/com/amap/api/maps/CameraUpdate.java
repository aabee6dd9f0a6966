/* Stand-in for the AMap map SDK's CameraUpdate: a change of the camera (zoom by a step, or a new target and zoom), applied by AMap.moveCamera. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	/** target null keeps the target; zoom NaN keeps the zoom; the result stays within zoom levels 3..20. */
	CameraPosition applyTo(CameraPosition current) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = (Float.isNaN(zoom) ? current.zoom : zoom) + zoomBy;
		newZoom = Math.max(3f, Math.min(20f, newZoom));
		return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
	}
}
