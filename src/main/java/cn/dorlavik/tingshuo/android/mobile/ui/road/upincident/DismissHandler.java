/*
 * Handler that dismisses its dialog on message 1010, the same value as the MSG_DISMISS that
 * IncidentShareDialog posts with a delay; other message codes are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

    final IncidentShareDialog dialog;

    DismissHandler(IncidentShareDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1010:
                dialog.dismiss();
                break;
        }
    }
}
