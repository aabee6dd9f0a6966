/* Stand-in for the AMap map SDK's UiSettings: keeps the control and gesture switches the code sets; nothing is drawn. */
package com.amap.api.maps;

public class UiSettings {

	private int logoPosition;
	private boolean myLocationButtonEnabled = false;
	private boolean scaleControlsEnabled = false;
	private boolean scrollGesturesEnabled = true;
	private boolean zoomControlsEnabled = true;
	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setLogoPosition(int logoPosition) {
		this.logoPosition = logoPosition;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		this.scaleControlsEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		this.scrollGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		this.zoomGesturesEnabled = enabled;
	}
}
