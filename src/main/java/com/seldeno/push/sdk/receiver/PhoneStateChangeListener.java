/*
 * Starts the push service each time mobile data reports DATA_CONNECTED. It skips this when the
 * stored stop flag is set or PushManager reports a Xiaomi phone. The preference is read again on
 * every callback, so a change to the flag takes effect without registering the listener again.
 */
package com.seldeno.push.sdk.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.seldeno.push.sdk.PushManager;
import com.seldeno.push.sdk.PushService;
import com.seldeno.push.sdk.util.LogUtil;

public class PhoneStateChangeListener extends PhoneStateListener {

    private static final String LOGTAG = "test";
    private final Context mContext;

    public PhoneStateChangeListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        super.onDataConnectionStateChanged(state);
        LogUtil.i(LOGTAG, "PhoneStateChangeListener onDataConnectionStateChanged()...");
        LogUtil.d(LOGTAG, "Data Connection State = " + getState(state));

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("client_preferences",
                Context.MODE_PRIVATE);
        boolean isStopPushService = sharedPreferences.getBoolean("KEY_STOP_PUSH_SERVICE",
                false);
        // This returns before the state check, so neither connecting nor any other state touches
        // the service.
        if (isStopPushService || PushManager.getInstance().isXiaoMiPhone()) {
            // 停止推送功能，不更改service状态
            LogUtil.d(LOGTAG, "isStopPushService = true");
            return;
        }

        // Only a connect starts the service; a disconnect or suspend leaves it running.
        if (state == TelephonyManager.DATA_CONNECTED) {
            mContext.startService(PushService.getIntent(mContext));
        }
    }

    private String getState(int state) {
        final String stateName;

        switch (state) {
        case TelephonyManager.DATA_CONNECTED:
            stateName = "DATA_CONNECTED";
            break;
        case TelephonyManager.DATA_CONNECTING:
            stateName = "DATA_CONNECTING";
            break;
        case TelephonyManager.DATA_DISCONNECTED:
            stateName = "DATA_DISCONNECTED";
            break;
        case TelephonyManager.DATA_SUSPENDED:
            stateName = "DATA_SUSPENDED";
            break;
        default:
            // Any unlisted state value gets this label; it is only used for logging.
            stateName = "DATA_<UNKNOWN>";
        }

        return stateName;
    }
}
