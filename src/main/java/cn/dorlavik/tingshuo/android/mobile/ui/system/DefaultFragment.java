/*
 * Placeholder fragment that only inflates the default layout for its container, without attaching
 * it, so the fragment manager adds the view.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorlavik.tingshuo.android.mobile.R;

public class DefaultFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_default, container, false);
	}

}
