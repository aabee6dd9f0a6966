/*
 * Shows a titled list of FM hosts in a FixedListView backed by an FMHostAdapter. The adapter is
 * attached at construction. The item click listener is only attached in bindHome, since it is
 * built with the FMHomeHost being shown.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.FMHostAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.FMHomeHost;
import cn.dorlavik.tingshuo.android.mobile.model.FMHost;

import java.util.List;

/**
 * FM首页「话题主持人」视图
 */
public class FMHomeTopicView extends LinearLayout {
	TextView titleView;
	FixedListView hostListView;
	FMHostAdapter hostAdapter;
	List<FMHost> hosts;
	Context context;
	
	
	public FMHomeTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public FMHomeTopicView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.view_fm_topics, this, true);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);
		titleView = (TextView) findViewById(R.id.tv_name);
		hostListView = (FixedListView) findViewById(R.id.listView);
		hostAdapter = new FMHostAdapter(this.context);
		hostListView.setAdapter(hostAdapter);
	}
	
	/**
	 * homeHost must be non-null. A null host list leaves the items and click listener from the
	 * previous bind in place. Otherwise the listener is replaced before the adapter receives the
	 * new list.
	 */
	public void bindHome(FMHomeHost homeHost) {
		titleView.setText(homeHost.getTitle());
		if (homeHost.getHostList() != null) {
			hostListView.setOnItemClickListener(new FMHostItemClickListener(this,homeHost));
			hosts = homeHost.getHostList();
			hostAdapter.setItems(hosts);
			hostAdapter.notifyDataSetChanged();
		}
	}
}
