/*
 * Click handler that closes the activity's resend popup if one is open, and clears the reference
 * so later null checks see no popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    
    final StudioMainActivity activity;

    DismissDialogListener(StudioMainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) 
    {
        if (activity.resendPopup != null)
        {
            activity.resendPopup.dismiss();
            activity.resendPopup = null;
        }
    }}
