/*
 * Forwards a share tap for the POI bound when the row was made to the adapter's listener, and
 * ignores taps while none is set.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import com.amap.api.services.core.PoiItem;

class ShareClickListener implements View.OnClickListener {
	
	private final PoiItem item;
	final RoadResultAdapter adapter;
	
	ShareClickListener(RoadResultAdapter adapter, PoiItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onShareClick(item);
		}
	}
	
}
