/*
 * Picking an entry in the drop-down makes that catalog current, reloads the catalog list for it,
 * and closes the window.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

class MoreItemClickListener implements AdapterView.OnItemClickListener {

	final RadioCategoryFragment fragment;

	MoreItemClickListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the fragment's catalogs list, the same list the drop-down's adapter was
		// built from.
		fragment.catalog = fragment.catalogs.get(position);
		fragment.loadCatalogs();
		fragment.dismissMoreWindow();
	}
}
