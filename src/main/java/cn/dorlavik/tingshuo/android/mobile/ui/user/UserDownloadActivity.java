/*
 * Sets up the cache layout under the title 我的下载. The back and tab listeners are bound and the edit
 * button is shown with its label, but this activity loads no list and sets no adapter.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

@Deprecated
public class UserDownloadActivity extends RoboActivity {

    @InjectView(R.id.btn_back) ImageView backButton;
    @InjectView(R.id.station_title) TextView titleView;
    @InjectView(R.id.btn_more) TextView editButton;

    @InjectView(R.id.radiogroup) RadioGroup tabGroup;
    @InjectView(R.id.mViewFlipper) ViewFlipper flipper;

    @InjectView(R.id.lv_downloading_list) ListView downloadingList;
    @InjectView(R.id.lv_downloaded_list) ListView downloadedList;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Inflates activity_user_cache, the layout UserCacheActivity also uses, so every injected
        // id must exist in it.
        setContentView(R.layout.activity_user_cache);
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(new DownloadBackClickListener(this));
        titleView.setText("我的下载");
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");
        tabGroup.setOnCheckedChangeListener(new DownloadTabCheckListener(this));
    }
}
