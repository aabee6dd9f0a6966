/*
 * Lists traffic messages requested through TrafficMessageTask in a pull-to-refresh list. It
 * follows the same load cycle as the audit list, but with String ids and no loading overlay.
 * requestData sets loadDirection before each task, and onMessagesLoaded reads it to replace or
 * append, then stores the ids at both ends of the adapter. lastId is sent with each "down"
 * request. A static instance points at the live activity from onCreate until its own onDestroy.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.IncidentDetailAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficMessage;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.TrafficMessageTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import roboguice.inject.InjectView;

public class IncidentMessageActivity extends BaseActivity implements
		View.OnClickListener ,TrafficMessageTask.TrafficMessageListener{

	@InjectView(R.id.common_retry_image)
	ImageView retryImage;
	@InjectView(R.id.common_retry_tv)
	TextView retryText;
	@InjectView(R.id.common_retry_layout)
	LinearLayout retryLayout;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.listview)
	PullToRefreshListView refreshListView;

	ListView listView;

	IncidentDetailAdapter messageAdapter;

	String firstId;
	String lastId;
	String loadDirection = "";
	/**
	 * Set in onCreate after the first load starts. onDestroy clears it only while it still points
	 * to this activity, so a newer one registered in the meantime is kept.
	 */
	public static IncidentMessageActivity instance ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incident_message_layout);
		onUserInfoSaved();
		loadData(true, "");
		instance =this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	void onUserInfoSaved() {
		backButton.setOnClickListener((View.OnClickListener) this);
		titleText.setText("消息列表");
		moreButton.setVisibility(View.GONE);
		listView = refreshListView.getRefreshableView();
		messageAdapter = new IncidentDetailAdapter(this);
		listView.setAdapter(messageAdapter);
		listView.setOnItemClickListener(new IncidentMessageItemClickListener(this));
		
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new IncidentMessageRefreshListener(this));
	}

	void loadData(boolean isFirst, String direction){
        requestData(isFirst, direction);
	}
		
	/**
	 * Unlike the audit list, an offline non-first request still calls onRefreshComplete, so the
	 * pull indicator closes. A null lastId is sent as an empty string.
	 */
	void requestData(boolean isFirst, String direction) {
		if (isFirst) {
			 loadDirection = "";
			 new TrafficMessageTask(this).execute("10","");
		} else if (direction.equals("up")) {
			loadDirection = "up";
			 if (NetworkUtils.isNetworkConnected(getApplication())) {
				 new TrafficMessageTask(this).execute("10","");
			 } else {
				 refreshListView.onRefreshComplete();
			 }
		} else if (direction.equals("down")) {
			// getmore
			loadDirection = "down";
			 if (NetworkUtils.isNetworkConnected(getApplication())) {
				 new TrafficMessageTask(this).execute( "10", lastId == null ? "" : lastId);
			 } else {
				 refreshListView.onRefreshComplete();
			 }
		} else {
			// 手动刷新
			if (NetworkUtils.isNetworkConnected(getApplication())) {
				loadDirection = "";
				 new TrafficMessageTask(this).execute("10","");
			} else {
				refreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}

	}

	@Override
	public void onMessagesLoaded(Integer integer,List<TrafficMessage> trafficMessages) {
		// Result 0 with a null or empty list changes nothing, so earlier items stay. Only a
		// non-zero result shows the "no data" layout, even when items are already listed.
		refreshListView.onRefreshComplete();
		if (integer == 0){
			if (trafficMessages != null && !trafficMessages.isEmpty()) {
				if (TextUtils.isEmpty(loadDirection)) {
					messageAdapter.setItems(trafficMessages);
				} else if (loadDirection.equals("up")) {
					// 下拉刷新
					messageAdapter.setItems(trafficMessages);
				} else if (loadDirection.equals("down")) {
					// 上啦加载
					messageAdapter.addItems(trafficMessages);
				}
				messageAdapter.notifyDataSetChanged();
				// Ids are read from the adapter's ends after the merge, so after an append the new
				// last item's id is the one sent with the next "down" request.
				int count = messageAdapter.getCount();
				
				TrafficMessage item = messageAdapter.getItem(0);
				firstId = item.getId();
				
				TrafficMessage item1 = messageAdapter.getItem(count - 1);
				lastId = item1.getId();
				
				retryLayout.setVisibility(View.GONE);
				
			}

		} else {
			retryLayout.setVisibility(View.VISIBLE);
			retryImage.setVisibility(View.GONE);
			retryText.setText("该类型暂无数据");
		}
		
	}
}
