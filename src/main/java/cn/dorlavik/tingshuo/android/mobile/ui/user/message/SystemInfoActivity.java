/*
 * Shows one system notice. newIntent packs a title and a body into extras. onCreate sets the
 * layout, then copies both extras into the title bar and the content view and hides the unused
 * more button. The back button finishes the activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SystemInfoActivity extends RoboActivity {

    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    @InjectView(R.id.btn_back)
    ImageView backButton;

    @InjectView(R.id.station_title)
    TextView titleView;

    @InjectView(R.id.btn_more)
    TextView moreButton;

    @InjectView(R.id.content)
    TextView contentView;

    /**
     * Builds the intent with the same keys that bindData reads back.
     */
    public static Intent newIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, SystemInfoActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindData and bindListeners, because the injected views can only be used
        // once the layout is set.
        setContentView(R.layout.activity_system_info);
        bindData();
        bindListeners();
    }

    private void bindData() {
        titleView.setText(getIntent()
            .getStringExtra(KEY_TITLE));
        // INVISIBLE rather than GONE keeps the button's space in the title bar layout.
        moreButton.setVisibility(View.INVISIBLE);
        // The leading spaces indent the first line of the body.
        contentView.setText("     "+getIntent().getStringExtra(KEY_CONTENT));
    }

    private void bindListeners() {
        backButton.setOnClickListener(new SystemInfoBackListener(this));
    }

}
