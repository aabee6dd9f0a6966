/*
 * Handles a tap on the school entry of the route popup: with a saved school it plans a route to
 * the stored school coordinates, otherwise it opens the screen for setting one. A click event is
 * logged and the popup hidden in both cases.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 小弹窗的单位的点击响应
 * 
 * 由每日路况弹窗-->弹出的小
 * 弹窗 点击'工作' 的响应事件
 */
class SchoolClickListener implements View.OnClickListener {

	final RoutePopup popup;
	private final DBLocationCollect collect;

	SchoolClickListener(RoutePopup routePopup, DBLocationCollect collectInfo) {
		popup = routePopup;
		collect = collectInfo;
	}

	@Override
	public void onClick(View view) {
		String className = "";
		HashMap<String, String> params = AnalyticsEvents
				.buildStationActivityParams(null, null);
		// class_type is only added when a route is planned; collect is the school row read when
		// the popup was shown, and it is only read in this branch.
		if (popup.hasSchool) {
			if (popup.controller != null) {
				className = "rute";
				params.put("class_type", className);
				popup.controller.fragment.planRoute(collect.getLocationName(),
				        collect.getLocationDetail(),
						popup.schoolLatitude, popup.schoolLongitude);
			}
		} else {
			className = "no_rute_to_search";
			params.put("class_type", className);
			LocationSearchActivity.startSetSchool(popup.context);
		}
		MobclickAgent
				.onEvent(popup.context, "roadline_business_click", params);
		popup.controller.hideRoute();
	}
}
