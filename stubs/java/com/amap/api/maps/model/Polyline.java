/* Stand-in for the AMap map SDK's Polyline: a line kept on the map's line list until removed. */
package com.amap.api.maps.model;

import java.util.Collection;

public class Polyline {

	private final Collection<Polyline> layer;
	private final PolylineOptions options;

	public Polyline(PolylineOptions options, Collection<Polyline> layer) {
		this.layer = layer;
		// a copy: the caller may change and add the same options again
		this.options = new PolylineOptions().addAll(options.points).width(options.width).color(options.color)
				.setDottedLine(options.dottedLine);
	}

	public void remove() {
		layer.remove(this);
	}
}
