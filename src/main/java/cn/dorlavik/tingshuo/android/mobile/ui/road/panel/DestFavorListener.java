/*
 * Toggles whether the current destination is saved as a favourite. On each click it looks the
 * record up in the database by latitude and longitude instead of trusting the panel's cached flag.
 * A found record is deleted; otherwise a new record is inserted. The icon is updated to match, and
 * an analytics event is sent with state "close" or "open".
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class DestFavorListener implements View.OnClickListener {
	final RoadDestPanel destPanel;
	
	DestFavorListener(RoadDestPanel destPanel) {
		this.destPanel = destPanel;
	}
	
	@Override
	public void onClick(View v) {
		DBLocationCollect existCollect = DBInstance.getInstance(destPanel.context)
				.getCollect(destPanel.destPoint.getLatitude(), destPanel.destPoint.getLongitude());
		
		// The flag is reloaded from the database, so favored is true only when existCollect is
		// non-null, and removeCollect below depends on that.
		if (existCollect != null) {
			destPanel.favored = true;
		} else {
			destPanel.favored = false;
		}
		
		HashMap<String, String> map = AnalyticsEvents.buildStationActivityParams(null, null);
		if (destPanel.favored) {
			DBInstance.getInstance(destPanel.context).removeCollect(existCollect.getId());
			destPanel.favorIcon.setSelected(false);
			
			// umeng
			map.put("state", "close");
		} else {
			// umeng
			map.put("state", "open");
			
			// The new record takes the panel's name, detail and point, type 2 and the current time
			// in milliseconds.
			DBLocationCollect collect = new DBLocationCollect();
			collect.setLocationName(destPanel.destName);
			collect.setLocationDetail(destPanel.destDetail);
			collect.setType(2);
			collect.setAddTime(System.currentTimeMillis());
			collect.setLatitude(destPanel.destPoint.getLatitude());
			collect.setLongtitude(destPanel.destPoint.getLongitude());
			
			DBInstance.getInstance(destPanel.context).addLocationCollect(collect);
			destPanel.favorIcon.setSelected(true);
		}
		
		MobclickAgent.onEvent(destPanel.context, "roadline_favorite", map);
	}
}
