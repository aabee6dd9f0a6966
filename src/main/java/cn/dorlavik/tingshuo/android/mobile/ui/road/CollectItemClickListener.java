/*
 * Tapping a saved place takes the adapter item at the clicked position and hands it to the
 * activity's saveRoute as the chosen destination.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
	final LocationCollectActivity activity;
	
    CollectItemClickListener(LocationCollectActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is used rather than the list view's row id, so the position must match
		// the adapter's order.
		DBLocationCollect dbCollect = activity.collectAdapter.getItem(position);
		activity.saveRoute(dbCollect);
	}
}
