/*
 * Handles a tap in the catalog list. Rows are stations while the fragment shows local FM, so the
 * tap plays that station; otherwise rows are sub-catalogs, so the tap loads that catalog's
 * stations.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.Catalog;
import cn.dorlavik.tingshuo.android.mobile.model.Station;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {

	final RadioCategoryFragment fragment;

	CatalogItemClickListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.isLocalFm) {
			Station station = fragment.localStationAdapter.getItem(position);
			fragment.playStation(station);
		} else {
			// Set before the load starts, so a back press during or after the load returns to the
			// catalog list instead of leaving the screen.
			fragment.inSubCatalog = true;
			Catalog catalog = fragment.catalogAdapter.getItem(position);
			fragment.loadStations(catalog.getCatalog_id());
		}
	}
}
