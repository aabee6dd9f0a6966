/*
 * Toggles the route popup. If routeOverlay is null, a click does nothing. An open popup is hidden.
 * A closed one is shown only when the fragment has a current location, after reporting
 * EVENT_ROUTE. Without a location, a toast is shown instead.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

class RouteToggleListener implements View.OnClickListener {
	final RoadSearchPanel searchPanel;
	
	RouteToggleListener(RoadSearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}
	
	@Override
	public void onClick(View v) {
		if(searchPanel.routeOverlay != null){
			if (searchPanel.routeShown) {
				searchPanel.hideRoute();
			} else {
				// 判断是否已经获取到了当前的地址
				if (searchPanel.fragment.currentLocation != null){
					EventLogReporter.getInstance(searchPanel.context).reportEvent(EventLogReporter.EVENT_ROUTE);
					
					searchPanel.showRoute();
				} else {
					Toast.makeText(searchPanel.context, "没有获取到您的当前位置", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
