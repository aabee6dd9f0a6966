/* Stand-in for the AMap map SDK's MarkerOptions: the position, anchor, image and texts of a marker to add. */
package com.amap.api.maps.model;

public class MarkerOptions {

	LatLng position;
	float anchorU = 0.5f;
	float anchorV = 1.0f;
	BitmapDescriptor icon;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
