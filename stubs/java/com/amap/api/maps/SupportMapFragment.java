/* Stand-in for the AMap map SDK's SupportMapFragment: a fragment with an empty view whose AMap keeps what the code sets; draws nothing. */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private AMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}
}
