/*
 * Opens a recommended catalog from the grid. It looks up the clicked position in the fragment's
 * loaded recommendation, reports a statistics event, then asks the fragment to navigate to that
 * catalog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.Catalog;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

class CatalogItemClickListener2 implements AdapterView.OnItemClickListener {
	final RadioMenuFragment fragment;
	
	CatalogItemClickListener2(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks that arrive before the recommendation has loaded are ignored.
		if (fragment.recommend != null) {
			Catalog catalog = fragment.recommend.getCatalogList().get(position);
			// Adding 1 to the position makes the reported value one-based, so the first cell is
			// reported as "1".
			fragment.recordStatistic(EventLogReporter.EVENT_RECOMMEND_CONTENT_7, catalog.getCatalog_id(),
					catalog.getName(), String.valueOf(position + 1));
			fragment.openCatalog(catalog);
		}
	}

}
