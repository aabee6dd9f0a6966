/*
 * When a guide overlay is dismissed, shows the next guide not yet recorded in owner.prefs. If
 * "user_guide_cache" is false, it shows the cache guide at the cache button's on-screen y.
 * Otherwise, if "user_guide_move" is false, it shows the move guide at playStationTitle's y. Once
 * both flags are true, nothing is shown.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.view.GuideOverlay;

class GuideLayoutListener implements GuideOverlay.DismissListener {

    final NetRadioDetailFragment owner;

    GuideLayoutListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        int[] locations = new int[2];
        owner.cacheButton.getLocationOnScreen(locations);
        int y = locations[1];
        if (!owner.prefs.getBoolean("user_guide_cache", false)) {
            owner.userGuide.showGuideImage("user_guide_cache", R.drawable.user_guide_cache, owner.layoutParent, y);
        } else {
            owner.playStationTitle.getLocationOnScreen(locations);
            int y2 = locations[1];
            if (!owner.prefs.getBoolean("user_guide_move", false)) {
                owner.userGuide.showGuideImage("user_guide_move", R.drawable.user_guide_move, owner.layoutParent, y2);
            }
        }
    }
}
