/*
 * Handles a tap on the home entry of the route popup: with a saved home it plans a route there,
 * otherwise it opens the screen for setting a home. Either way it logs a click event and hides the
 * popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 小弹窗的家的点击响应
 * 
 * 由每日路况弹窗-->弹出的小
 * 弹窗 点击'家' 的响应事件
 */
class HomeClickListener implements View.OnClickListener {
	final RoutePopup popup;
	private final DBLocationCollect collect;

	HomeClickListener(RoutePopup routePopup, DBLocationCollect collectInfo) {
		popup = routePopup;
		collect = collectInfo;
	}

	@Override
	public void onClick(View v) {
		String className = "";
		HashMap<String, String> params = AnalyticsEvents
				.buildStationActivityParams(null, null);
		// class_type is only added when a route is actually planned; collect is the home row read
		// from the database when the popup was shown, and it is only read in this branch.
		if (popup.hasHome) {
			if (popup.controller != null) {
				className = "rute";
				params.put("class_type", className);
				popup.controller.fragment.planRoute(
				        collect.getLocationName(),
	                    collect.getLocationDetail(),
						popup.homeLatitude,
						popup.homeLongitude);
			}
		} else {
			className = "no_rute_to_search";
			params.put("class_type", className);
			LocationSearchActivity.startSetHome(popup.context);
		}
		MobclickAgent.onEvent(popup.context, "roadline_home_click", params);
		popup.controller.hideRoute();
	}

}
