/*
 * Moves the chat list selection to the last entry, at index size minus one, so the newest chat is
 * in view.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

class ScrollToLastRunnable implements Runnable
{
    final StudioMainActivity activity;
    ScrollToLastRunnable(StudioMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run() 
    {
        activity.chatListView.setSelection(activity.chatList.size()-1);
    }
}
