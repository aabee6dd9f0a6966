package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.view.View;

/**
 * Click listener for the loading placeholder of the message list.
 *
 */
class MessageListClickListener implements View.OnClickListener {

    final UserMessageActivity activity;

    MessageListClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // do nothing.
    }
}
