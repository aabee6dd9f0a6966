/*
 * Whenever the more popup is dismissed, by any path, restores the top arrow to its expand image so
 * it matches the closed state.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.widget.PopupWindow;

import cn.dorlavik.tingshuo.android.mobile.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final StudioMainActivity activity;

    PopupDismissListener(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.moreArrow.setImageResource(R.drawable.studio_top_arrow_expand);
    }
}
