/*
 * Touch listener on the bar's text field that raises the soft keyboard and notifies the edit
 * listener.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.InputNetworkUtils;

class TopicEditTouchListener implements View.OnTouchListener {
    final TopicEditBar topicEditBar;

    TopicEditTouchListener(TopicEditBar topicEditBar) {
        this.topicEditBar = topicEditBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputNetworkUtils.showSoftInput2(topicEditBar.getContext(), topicEditBar.editText);
        if (topicEditBar.editListener != null) {
            topicEditBar.editListener.onEditTouched();
        }
        // It fires for every event of a gesture, not only the down. Returning false lets the field
        // still handle the touch, so focus and cursor placement keep working.
        return false;
    }
}
