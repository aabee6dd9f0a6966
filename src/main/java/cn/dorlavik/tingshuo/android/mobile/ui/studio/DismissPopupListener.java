/*
 * Click handler that dismisses the activity's more popup only when it exists and is showing.
 * Unlike the resend handler, it keeps the reference.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {

    final StudioMainActivity activity;

    DismissPopupListener(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((activity.morePopup != null) && (activity.morePopup.isShowing())) {
            activity.morePopup.dismiss();
        }
    }
}
