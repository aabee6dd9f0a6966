/*
 * Opens the interactive chat room for the host tapped in an FMHomeTopicView list, using host data
 * captured when the listener was built.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.FMHomeHost;
import cn.dorlavik.tingshuo.android.mobile.model.FMHost;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom;

class FMHostItemClickListener implements AdapterView.OnItemClickListener {
    final FMHomeTopicView topicView;
    private final FMHomeHost host;

    FMHostItemClickListener(FMHomeTopicView topicView, FMHomeHost host) {
        this.topicView = topicView;
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host list is fixed at construction and position indexes it directly, so the list and
        // the adapter rows must stay in the same order.
        FMHost fmHost = host.getHostList().get(position);
        Intent intent = InteractivityChatRoom.createIntent(topicView.context, fmHost.getUser_id(), fmHost.getInteract_user_count());
        topicView.context.startActivity(intent);
    }
}
