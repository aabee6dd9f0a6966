/*
 * Callback contract for reporting a clicked tag string and a road picked for a topic id.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;

public interface RoadInfoListener {
    public void onTagClicked(View v, String tags);
    public void onRoadPicked(int topicId, RoadInfo roadInfo);
}
