/*
 * Handles taps on UserActivitiesActivity's favorAdapter list: it opens the tapped entry's detail
 * screen and, if the entry was unread, reports the read through the host's JoinReadTask, marks the
 * entry read locally, lowers the host's unreadFavorCount and redraws the list.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;

class MyActivitiesItemClickListener implements AdapterView.OnItemClickListener{
    final UserActivitiesActivity activity;

    MyActivitiesItemClickListener(UserActivitiesActivity host){
        activity = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes favorAdapter's item list directly, and the station and activity ids
        // are passed to the detail intent as strings.
        Activities act = activity.favorAdapter.getItems().get(i);
        Intent intent = TsActDetailActivity.createIntent(activity, String.valueOf(act.getStation_id()), String.valueOf(act.getActivity_id()), null);
        activity.startActivity(intent);
        // Only an entry with is_read 0 takes this path, so a repeat tap neither sends the report
        // again nor lowers the count twice.
        if(act.getIs_read() == 0){
            activity.new JoinReadTask(act.getActivity_id(), 1).execute(new String[0]);
            act.setIs_read(1);
            activity.unreadFavorCount--;
            activity.favorAdapter.notifyDataSetChanged();
        }
    }
}
