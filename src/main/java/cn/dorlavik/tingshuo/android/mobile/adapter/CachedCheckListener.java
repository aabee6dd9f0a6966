/*
 * Stores a cached row's checkbox state in the adapter's selectedStates under that row's position,
 * as 1 when checked and 0 when not.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.widget.CompoundButton;

class CachedCheckListener implements CompoundButton.OnCheckedChangeListener{
	final CachedListAdapter adapter;
	private final int position;

	CachedCheckListener(CachedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			adapter.selectedStates.put(position, 1);
		}
		else
		{
			adapter.selectedStates.put(position, 0);
		}
		
	}

}
