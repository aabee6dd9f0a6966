/*
 * Text watcher that asks UpIncidentActivity to refresh its send button on every edit; the before
 * and after callbacks do nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeListener implements TextWatcher {

    final UpIncidentActivity activity;

    TextChangeListener(UpIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 更改发送按钮
        activity.refreshSendButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
