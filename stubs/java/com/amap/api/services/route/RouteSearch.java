/*
 * Stand-in for the AMap search SDK's RouteSearch: online route planning is not available, so a
 * driving route search answers, on the main thread with code 0, one path along the straight line
 * from the start to the end: its distance AMapUtils.calculateLineDistance, its duration at a fixed
 * speed of SPEED_KMH (30 km/h).
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	private static final float SPEED_KMH = 30f;

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final OnRouteSearchListener target = listener;
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		float metres = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
				new LatLng(to.getLatitude(), to.getLongitude()));
		final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(
				new DrivePath(metres, Math.round(metres / (SPEED_KMH / 3.6f)))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onDriveRouteSearched(result, 0);
			}
		});
	}
}
