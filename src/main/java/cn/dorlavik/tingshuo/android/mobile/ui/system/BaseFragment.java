/*
 * Base fragment that gives subclasses two hooks with defaults: binding an activity does nothing,
 * and back presses are not intercepted.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.system;

import android.app.Activity;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment {
	public void bindActivity(Activity activity) {

	}

	public boolean interceptsBack() {
		return false;
	}
}
