/*
 * Handles a route tap for one POI: when a listener is set, it records an analytics event with
 * station params built from two nulls, then asks the listener to route to the item.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.amap.api.services.core.PoiItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class RouteClickListener implements  View.OnClickListener {

	private final PoiItem item;
	final RoadResultAdapter adapter;
	
	RouteClickListener(RoadResultAdapter adapter, PoiItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	public void onClick(View view){
		if (adapter.listener != null) {
    		HashMap<String,String> params=AnalyticsEvents.buildStationActivityParams(null, null);
    		// The event is sent before the callback, so it is counted even if onRouteClick throws.
    		MobclickAgent.onEvent(adapter.adapterContext, "roadline_search_planning_number",params);
			adapter.listener.onRouteClick(item);
		}
	}
}
