/*
 * Shows a pull-to-refresh list of road entries requested through UserRoadSubTask, and a "no data"
 * message when nothing has ever loaded. onCreate wires the title bar and the list, attaches a
 * LoadingRetryView, then starts the first load. requestData records loadDirection before each task
 * runs. onRoadsLoaded reads it back to either replace the adapter's items or append to them. After
 * each non-empty page, firstId and lastId are taken from the adapter's two ends, and lastId is
 * sent with the next "down" request.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.IncidentAuditAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserRoadSubTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 事件审核页
 *
 */
public class IncidentAuditActivity extends BaseActivity implements
		View.OnClickListener, UserRoadSubTask.UserRoadSubListener {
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
	
	IncidentAuditAdapter incidentAdapter;
	ListView listView;

	private LoadingRetryView statusView;
	/**
	 * Ids of the adapter's first and last items after the last non-empty page. Both are 0 until a
	 * page arrives, and onRoadsLoaded uses firstId == 0 to decide whether to show the empty
	 * message.
	 */
	int firstId = 0;
	int lastId = 0;
	/**
	 * "" and "up" make the next result replace the list; "down" makes it append.
	 */
	String loadDirection = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.incident_audit_layout);
        onUserInfoSaved();
        initStatusView();
        loadData(true,"");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void onUserInfoSaved() {
		backButton.setOnClickListener((View.OnClickListener) this);
		titleText.setText("审核列表");
		moreButton.setVisibility(View.GONE);
		//为列表设置适配器
		listView = refreshListView.getRefreshableView();
		incidentAdapter = new IncidentAuditAdapter(this);
		listView.setAdapter(incidentAdapter);
		//添加点击事件
		listView.setOnItemClickListener(new IncidentAuditItemClickListener(this));
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new IncidentAuditRefreshListener(this));
	}

	/**
	 * 根据是否第一次加载，查询列表
	 */
	void loadData(boolean isFirst, String direction) {
		requestData(isFirst, direction);
	}

	/**
	 * The first load runs even offline, and every other request runs only with a network
	 * connection. Offline, no task starts, and in the fallback branch loadDirection keeps its old
	 * value. direction must not be null when isFirst is false.
	 */
	void requestData(boolean isFirst, String direction) {
		if (isFirst) {
			loadDirection = "";
			new UserRoadSubTask(this).execute("10", "");
		} else if (direction.equals("up")) {
			loadDirection = "up";
			if (NetworkUtils.isNetworkConnected(getApplication())) {
				new UserRoadSubTask(this).execute("10", "");
			}
		} else if (direction.equals("down")) {
			// getmore
			loadDirection = "down";
			if (NetworkUtils.isNetworkConnected(getApplication())) {
				// With lastId 57 this runs execute("10", "57"). Every other branch passes an empty
				// second argument.
				new UserRoadSubTask(this).execute("10", String.valueOf(lastId));
			}
		} else {
			// 手动刷新
			if (NetworkUtils.isNetworkConnected(getApplication())) {
				loadDirection = "";
				new UserRoadSubTask(this).execute("10", "");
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

	/**
	 * 获取到数据填充list
	 */
	@Override
	public void onRoadsLoaded(Integer result, List<RoadInfo> roadInfos) {
		if (statusView != null) {
			statusView.showContent();
		}
		// Closed on every callback, even a failed one, so a pull gesture stops spinning once a
		// task reports back.
		refreshListView.onRefreshComplete();
		if (result == 0) {
			// An empty page shows the message only if nothing was ever loaded (firstId == 0). An
			// empty "down" page after data leaves the list as it is. A null list with result 0
			// would throw here.
			if (roadInfos.isEmpty() || roadInfos.size() == 0) {
				if (roadInfos.isEmpty() && (firstId == 0)) {
					retryLayout.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					retryText.setText("该类型暂无数据");
				}
			} else {
				if (TextUtils.isEmpty(loadDirection)) {
					incidentAdapter.setItems(roadInfos);
				} else if (loadDirection.equals("up")) {
					// 下拉刷新
					//填充数据
					incidentAdapter.setItems(roadInfos);
				} else if (loadDirection.equals("down")) {
					// 上啦加载
					//添加数据
					incidentAdapter.addItems(roadInfos);
				}
				incidentAdapter.notifyDataSetChanged();
				// Example: after ids 1..10 and an appended page 11..20, firstId stays 1 and lastId
				// becomes 20 for the next "down" request.
				if (incidentAdapter.getCount() != 0) {
					int count = incidentAdapter.getCount();
					
					RoadInfo item = incidentAdapter.getItem(0);
					firstId = item.getId();
					
					RoadInfo item1 = incidentAdapter.getItem(count - 1);
					lastId = item1.getId();
					
					retryLayout.setVisibility(View.GONE);
				}
			}

		}
	}
	/**
	 * 初始化加载更多页面
	 */
	private void initStatusView() {
		// The status view is attached to the list view, and its clicks go to
		// IncidentAuditClickListener. onRoadsLoaded switches it to content on every callback.
		statusView = new LoadingRetryView(
				new IncidentAuditClickListener(this));
		statusView.attachTo(LayoutInflater.from(this), this.refreshListView);
	}

}
