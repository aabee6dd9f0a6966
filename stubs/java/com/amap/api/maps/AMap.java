/*
 * Stand-in for the AMap map SDK's AMap: keeps the markers, lines, camera, traffic and my-location
 * settings and the listeners the code sets. It draws nothing and has no renderer or location
 * layer; a camera move (by the code, or a drag over the MapView) is reported to the camera
 * listener, as the SDK reports it, on the main thread after the call.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	// the SDK's starting view: the centre of Beijing
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private int myLocationType = 1;
	private float myLocationRotateAngle;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener onCameraChangeListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMyLocationChangeListener onMyLocationChangeListener;

	AMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** A move to where the camera already is changes nothing and is not reported. */
	public void moveCamera(CameraUpdate update) {
		final CameraPosition moved = update.applyTo(camera);
		if (moved.target.latitude == camera.target.latitude && moved.target.longitude == camera.target.longitude
				&& moved.zoom == camera.zoom) {
			return;
		}
		camera = moved;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (onCameraChangeListener != null) {
					onCameraChangeListener.onCameraChange(moved);
					onCameraChangeListener.onCameraChangeFinish(moved);
				}
			}
		});
	}

	/*
	 * A finger dragged the map by dx, dy pixels: the map follows it, so the camera moves the other
	 * way. At zoom z the world is 256 * 2^z pixels wide; north-south the degrees shrink with the
	 * latitude's cosine.
	 */
	void drag(float dx, float dy) {
		double degrees = 360 / (256 * Math.pow(2, camera.zoom));
		LatLng t = camera.target;
		moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(t.latitude + dy * degrees * Math.cos(Math.toRadians(t.latitude)),
				t.longitude - dx * degrees), camera.zoom));
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setTrafficEnabled(boolean enabled) {
		this.trafficEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
		this.myLocationType = type;
	}

	public void setMyLocationRotateAngle(float angle) {
		this.myLocationRotateAngle = angle;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	/** The stand-in has nothing to load: the listener hears that the map has loaded, after the call. */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		this.onMyLocationChangeListener = listener;
	}
}
