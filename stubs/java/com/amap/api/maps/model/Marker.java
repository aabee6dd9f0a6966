/* Stand-in for the AMap map SDK's Marker: a marker kept on the map's marker list until removed; holds its payload, rotation and info-window state. */
package com.amap.api.maps.model;

import java.util.Collection;

public class Marker {

	private final Collection<Marker> layer;
	private final MarkerOptions options;
	private Object object;
	private float rotateAngle;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, Collection<Marker> layer) {
		this.layer = layer;
		// a copy: the caller may change and add the same options again
		this.options = new MarkerOptions().position(options.position).anchor(options.anchorU, options.anchorV)
				.icon(options.icon).title(options.title).snippet(options.snippet);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		infoWindowShown = false;
		layer.remove(this);
	}
}
