/*
 * Inflates R.layout.fragment_test and logs every lifecycle callback it overrides through
 * Logger2.error under the tag "Tester". This shows the order in which onCreateView,
 * onActivityCreated, onStart, onResume, onPause and onStop run.
 */
package cn.dorlavik.tingshuo.android.mobile.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.ui.system.BaseFragment;
import cn.dorlavik.tingshuo.util.Logger2;

public class LifecycleLogFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test, container, false);
		Logger2.error("Tester", "onCreateView");
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Each override calls super before logging, so each log line appears only after the base
		// class has handled that step.
		super.onActivityCreated(savedInstanceState);
		Logger2.error("Tester", "onActivityCreated");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger2.error("Tester", "onResume");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger2.error("Tester", "onStart");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger2.error("Tester", "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger2.error("Tester", "onStop");
	}

}
