/*
 * Click listener for activity items that forwards the clicked activity's collect flag, station id
 * and id to the room's favorChat.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import cn.dorlavik.tingshuo.android.mobile.adapter.ActivityAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

class ActivityChosenListener implements ActivityAdapter.OnActivityClickListener {
        final InteractivityChatRoom room;
        ActivityChosenListener(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void onActivityClick(TsActivity activity) {
            // Only is_collect equal to 1 yields true. Any other value, for example 0, passes
            // false.
            boolean founded = (activity.getIs_collect()==1);
            room.favorChat(false, founded, activity.getStation_id(), activity.getId(), "1");
        }
    }
