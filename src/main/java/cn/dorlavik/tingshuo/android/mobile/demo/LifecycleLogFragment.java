package cn.dorlavik.tingshuo.android.mobile.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.ui.system.BaseFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil2;

/**
 * Logs each listed lifecycle callback at error level under the tag Tester. It uses the same layout
 * as TestLayoutFragment.
 */
public class LifecycleLogFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test, container, false);
		LogUtil2.error("Tester", "onCreateView");
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Each override calls super first. A fragment lifecycle method that skips super makes
		// Android throw at runtime.
		super.onActivityCreated(savedInstanceState);
		LogUtil2.error("Tester", "onActivityCreated");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil2.error("Tester", "onResume");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LogUtil2.error("Tester", "onStart");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtil2.error("Tester", "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LogUtil2.error("Tester", "onStop");
	}

}
