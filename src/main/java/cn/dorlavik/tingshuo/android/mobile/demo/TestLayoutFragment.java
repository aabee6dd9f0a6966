/*
 * Shows R.layout.fragment_test with no logic of its own. Passing false leaves attaching the view
 * to the fragment framework.
 */
package cn.dorlavik.tingshuo.android.mobile.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.ui.system.BaseFragment;

public class TestLayoutFragment extends BaseFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_test, container, false);
	}

}
