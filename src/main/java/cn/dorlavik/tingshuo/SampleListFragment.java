package cn.dorlavik.tingshuo;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

/**
 * The right-hand menu of the main screen. Nothing opens it (the main screen sets no touch mode
 * for it and never calls showSecondaryMenu), and it holds no entries.
 */
public class SampleListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An adapter, even empty, replaces the list's loading indicator.
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1));
	}
}
