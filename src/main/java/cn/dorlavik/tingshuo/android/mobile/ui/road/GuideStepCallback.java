/*
 * When a guide overlay is dismissed, shows the next guide image that the preferences do not yet
 * mark as seen. The image is placed at the on-screen height of the button it belongs to.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.view.GuideOverlay;

class GuideStepCallback implements GuideOverlay.DismissListener {
	 final RoadMapFragment activity;

	GuideStepCallback(RoadMapFragment em) {
		this.activity = em;
	}

	@Override
	public void onDismissed() {
		int[] location = new int[2];
		// getLocationOnScreen fills the array as {x, y}; only y is used, and the same array is
		// reused for the second button.
		activity.brokeNewsButton.getLocationOnScreen(location);
		int y1 = location[1];
		if (!activity.prefs.getBoolean("user_guide_excident_2", false))
			activity.trafficPopupView.showGuideImage("user_guide_excident_2",
					R.drawable.road_guide_2, activity.mapParent, y1);
		else {
			activity.trafficBroadcastButton.getLocationOnScreen(location);
			int y3 = location[1];
			// If both guide keys are already set, nothing is shown.
			if (!activity.prefs.getBoolean("user_guide_excident_3", false))
				activity.trafficPopupView.showGuideImage("user_guide_excident_3",
						R.drawable.road_guide_3, activity.mapParent, y3);
		}

	}
}
