/*
 * Reports EVENT_SEARCH, then opens LocationSearchActivity with an empty query. The voice search
 * opens the same activity in the same way, but with the recognized text.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

class SearchOpenListener implements View.OnClickListener {
	final RoadSearchPanel searchPanel;
	
	SearchOpenListener(RoadSearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}
	
	@Override
	public void onClick(View v) {
		// 事件
		EventLogReporter.getInstance(searchPanel.context).reportEvent(EventLogReporter.EVENT_SEARCH);
		
		// 直接跳转式
		LocationSearchActivity.startRoadStatus(searchPanel.context, true, "");
	}
}
