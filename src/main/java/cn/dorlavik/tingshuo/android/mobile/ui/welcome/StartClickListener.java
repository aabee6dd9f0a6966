/*
 * Forwards a click on the guide's start image to the adapter's GuideFinishListener, reading the
 * adapter's field at click time; with no listener set, the click does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.welcome;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final GuidePagerAdapter pagerAdapter;

    StartClickListener(GuidePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        if (pagerAdapter.listener != null) {
            pagerAdapter.listener.onGuideFinished();
        }
    }
}
