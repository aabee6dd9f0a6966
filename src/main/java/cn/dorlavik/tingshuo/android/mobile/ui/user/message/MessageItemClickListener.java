/*
 * Opens the web page for a tapped message type. The clicked position, minus the list's header
 * rows, indexes the adapter's items, and that item's type is passed to
 * UserMessageWebView.newIntent.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;

/**
 * This class is used to set listener for items in the list of message types.
 *
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final UserMessageActivity activity;

    MessageItemClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // The position given by onItemClick counts header views, so with one header, tapping
        // position 3 reads item 2.
        int nposition = position - this.activity.listView.getHeaderViewsCount();

        MessageType message = this.activity.adapter.getItems().get(
                nposition);

        // The intent is built with the application context, and the activity then starts it.
        Intent intent = UserMessageWebView.newIntent(activity.getApplication(),message.getType());

        activity.startActivity(intent);
    }
}
