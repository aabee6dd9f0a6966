package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.FMRadioDetailFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity;

class FMTopicClickListener implements View.OnClickListener {
    final FMCurrentTopic topic;
    private final Station station;
    private final String studioName;

    FMTopicClickListener(FMCurrentTopic topic, Station station, String studioName) {
        this.topic = topic;
        this.station = station;
        this.studioName = studioName;
    }

    @Override
    public void onClick(View v) {
        // The studio opens only while the station page is not paused; opening it sets paused, so a
        // second tap before the page resumes does nothing.
        if (!FMRadioDetailFragment.getInstance().isPaused()) {
            Intent intent = StudioMainActivity.newIntent(topic.context, station.getStation_id(), studioName);
            topic.context.startActivity(intent);
            FMRadioDetailFragment.getInstance().setPaused(true);
        }
    }
}
