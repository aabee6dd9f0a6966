/*
 * Shows a recommended-activities block: a title, a FixedListView of TsActivity items backed by a
 * TsActivityAdapter, and a button for all activities. The adapter and both click listeners are
 * wired once at construction, and each listener is given this view. bindActivity later supplies
 * the source id and the data.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.TsActivityAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.FMHomeActivity;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

import java.util.List;

/**
 * FM首页「推荐活动」视图
 */
public class FMHomeActivityView extends LinearLayout {
	TextView titleView;
	FixedListView activityListView;
	Button allActivityButton;
	List<TsActivity> activities;
	TsActivityAdapter activityAdapter;
	Context context;
	/**
	 * Source id from the last bindActivity call; null until bindActivity first runs.
	 */
	String sourceId;
	
	public FMHomeActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public FMHomeActivityView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.view_fm_activity, this, true);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);
		titleView = (TextView) findViewById(R.id.tv_name);
		activityListView = (FixedListView) findViewById(R.id.listView);
		activityAdapter = new TsActivityAdapter(this.context);
		activityListView.setAdapter(activityAdapter);
		activityListView.setOnItemClickListener(new FMActivityItemClickListener(this));
		allActivityButton = (Button) findViewById(R.id.btn_all_activity);
		allActivityButton.setOnClickListener(new FMAllActivityClickListener(this));
	}
	
	/**
	 * home must be non-null. The source id and title are always updated. When the activity list is
	 * null, the adapter keeps its earlier items, so the previous list stays on screen under the
	 * new title.
	 */
	public void bindActivity(String sourceId, FMHomeActivity home) {
		this.sourceId = sourceId;
		titleView.setText(home.getTitle());
		if (home.getActivityList() != null) {
			activities = home.getActivityList();
			activityAdapter.setItems(activities);
			activityAdapter.notifyDataSetChanged();
		}
	}
}
