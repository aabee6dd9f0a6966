/*
 * When a guide overlay is dismissed, shows the next first-run guide whose preference flag is still
 * false, in this order: the live-topic guide below currentTopic, the host guide above
 * layoutContainer (only if the host block came first), then the move guide at playStationTitle's
 * height. At most one guide is shown per dismissal, so the chain moves forward one step each time.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.view.GuideOverlay;

class GuideCallback implements GuideOverlay.DismissListener{
	
	final FMRadioDetailFragment fragment;
	
	GuideCallback(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onDismissed() {
		int[] loc = new int[2];
		if (fragment.currentTopic != null){
			fragment.currentTopic.getLocationOnScreen(loc);
			int y = loc[1];
			if(!this.fragment.preferenceHelper.getBoolean("user_guide_zhibo", false)){
				// The image is placed 100 pixels below currentTopic's top on screen; a top at 400
				// puts it at 500.
				fragment.guideView.showGuideImage("user_guide_zhibo", R.drawable.user_guide_zhibo, fragment.layoutParent, y+100);
				return;
			}
		}
		if(fragment.topicView != null && fragment.hostFirst){
			fragment.layoutContainer.getLocationOnScreen(loc);
			int y = loc[1];
			if(!fragment.preferenceHelper.getBoolean("user_guide_host", false)){
				// The host guide is raised 150 pixels above the container's top, so a top at 600
				// gives 450.
				fragment.guideView.showGuideImage("user_guide_host", R.drawable.user_guide_host, fragment.layoutParent, y - 150);
				return;
			}
		}
		fragment.playStationTitle.getLocationOnScreen(loc);
		int y = loc[1];
		if(!fragment.preferenceHelper.getBoolean("user_guide_move_fm", false)){
			fragment.guideView.showGuideImage("user_guide_move_fm", R.drawable.user_guide_move, fragment.layoutParent, y);
		}
	}
}
