/* Stand-in for the AutoNavi TBT engine's frame, the callback bridge from the engine to its owner (a NaviListener): hands the owner the car positions the engine reports and starts its navigation when a route is ready. */
package com.autonavi.tbt.navi;

import cn.dorlavik.tingshuo.android.mobile.ui.road.NaviListener;

import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.TBT;

public class FrameForTBT {

	private final Object owner;

	public FrameForTBT(Object owner, TBT tbt) {
		this.owner = owner;
	}

	/** Called by the engine with the car's position. */
	public void carLocationChanged(CarLocation location) {
		if (owner instanceof NaviListener) {
			((NaviListener) owner).onLocationUpdate(location);
		}
	}

	/** Called by the engine when a route request ends; 1: the route is ready. */
	public void setRouteRequestState(int state) {
		if (state == 1 && owner instanceof NaviListener) {
			((NaviListener) owner).onNaviStarted();
		}
	}
}
