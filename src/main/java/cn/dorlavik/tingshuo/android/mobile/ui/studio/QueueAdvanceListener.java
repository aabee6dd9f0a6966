/*
 * Click handler that steps through the host reply queue. It closes the current reply popup and
 * drops the head reply, then either clears hostReplied when the queue is empty or shows the next
 * reply.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;

class QueueAdvanceListener implements View.OnClickListener {
    
    final StudioMainActivity activity;

    QueueAdvanceListener(StudioMainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) 
    {
        activity.replyPopup.dismiss();
        // The list must hold at least the reply just shown; its head is that reply.
        activity.hostReplies.remove(0);
        if (activity.hostReplies.size() == 0) 
        {
            activity.hostReplied = false;
        } 
        else 
        {
            activity.showHostReply();
            activity.showReply(activity.hostReplies.get(0));
        }
    }
}
