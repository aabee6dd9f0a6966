/*
 * Shows a pull-to-refresh list of road reports, incidents or general traffic for one chosen
 * category, with a paged row of category buttons above it. On creation it reads the target
 * category from the intent and requests the category list. When that list arrives, it adds a "my
 * reports" entry, picks a category and starts the matching load; later category taps also go
 * through loadDataTask. Each fetch method records a direction of "", "up" or "down", and the
 * result callbacks read it to decide whether to replace or append rows. The ids of the first and
 * last rows they store become the cursor for the next "down" load. Row actions open dialogs whose
 * confirmations run check or delete tasks, after which the current category is reloaded.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.IncidentListAdapter;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.IncidentRuleInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;
import cn.dorlavik.tingshuo.android.mobile.model.map.UserSubCount;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.task.subscribe.DelSubscriptionTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscribe.SubscriptionCheckTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.IncidentRuleTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserRoadSubTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubTypeTask;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentPagerAdapter;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.SubTypeFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.UpIncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.SystemNoticeDialog;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;
import cn.dorlavik.tingshuo.android.mobile.view.PageIndicator;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.MessageDialog;
import cn.dorlavik.tingshuo.android.mobile.widget.RoadInfoListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class IncidentActivity extends RoboFragmentActivity implements View.OnClickListener, SubscriptionCheckTask.SubscriptionCheckListener,
		DelSubscriptionTask.DelSubscriptionListener, IncidentRuleTask.IncidentRuleListener, UserRoadSubTask.UserRoadSubListener, UserSubTypeTask.UserSubTypeListener, UserSubTask.UserSubListener, MessageDialog.ResultCallback, RoadInfoListener{

	@InjectView(R.id.common_retry_image)
	ImageView retryImage;
	@InjectView(R.id.common_retry_tv)
	TextView retryText;
	@InjectView(R.id.common_retry_layout)
	LinearLayout retryLayout;
	@InjectView(R.id.incident_layout)
	RelativeLayout incidentLayout;
	
	@InjectView(R.id.station_title)
	TextView stationTitle;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.listview)
	PullToRefreshListView pullListView;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.user_un_read_layout)
	LinearLayout unReadLayout;
	@InjectView(R.id.user_un_read_text)
	TextView unReadText;
	@InjectView(R.id.viewpager)
	ViewPager viewPager;
	@InjectView(R.id.home_head_position)
	LinearLayout dotLayout;
	/**
	 * Built in initViewPager over dotLayout, gray for inactive pages and yellow for the current
	 * one; populatePager sizes it to the page count.
	 */
	PageIndicator dotIndicator;

    @InjectView(R.id.viewpager_layout)
    LinearLayout viewPagerLayout;

	IncidentListAdapter adapter;
	ListView listView;
	/**
	 * Passed as the count of the synthetic "my reports" entry in setupMySubInfo.
	 */
	int subCount;

	VoicePlayer audioPlayer;
	/**
	 * Url of the clip now playing, or null; onTagClicked compares against it to choose between
	 * play and stop.
	 */
	String playingUrl;

	List<SubType> subTypes = new ArrayList<SubType>();
	UserSubCount userSubCount = new UserSubCount();
	/**
	 * 1000 marks that no category has been chosen yet. setupMySubInfo then picks the first
	 * category, and loadDataTask routes 1000 to the "my reports" fetch. loadDataTask overwrites
	 * this after each networked load.
	 */
	int subTypeId = 1000;
	int typeId = 1000;

	private LoadingRetryView loadingDialog;

	/**
	 * Id of the first row after the last non-empty load, and 0 after a category switch.
	 */
	int firstItemId = 0;
	/**
	 * Id of the last row shown, sent as the cursor when a "down" load asks for the next page of
	 * 10; reset to 0 on a category switch.
	 */
	int lastItemId = 0;
	
	/**
	 * An empty or null name (getStringExtra returns null when the extra is absent) makes
	 * setupMySubInfo fall back to the first category.
	 */
	String typeName = "";
	int unReadCount = 0;
    //share
	UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share1",RequestType.SOCIAL);
	SharePopup shareHelper;
	
	public static final int REQUEST_BACK = 1;
	/**
	 * Set by fetchIncidents, fetchRoads and fetchStationTraffic just before a task starts, and
	 * read by the result handlers. "" or "up" replaces the list; "down" appends to it.
	 */
	String direction = "";
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static IncidentActivity currentInstance;

	/**
	 * The extra keys here must match the ones onCreate reads. Absent extras fall back to 1000 for
	 * both type ids and 0 for the unread count.
	 */
	public static Intent createIntent(Context c, int type_id, int unRead, int subType, String typeName) {
		Intent nIntent = new Intent(c, IncidentActivity.class);
		nIntent.putExtra("type_id", type_id);
		nIntent.putExtra("un_read", unRead);
		nIntent.putExtra("sub_type", subType);
		nIntent.putExtra("type_name", typeName);

		return nIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incident_layout);
	
		typeId = getIntent().getIntExtra("type_id", 1000);
		unReadCount = getIntent().getIntExtra("un_read", 0);
		subTypeId = getIntent().getIntExtra("sub_type", 1000);
		typeName = getIntent().getStringExtra("type_name");
        // Stored before any view setup so the static handle is available from creation onward.
        currentInstance = this;

		initViews();

		initViewPager();

		// The category request is sent before initLoadingView runs, so the loading view is in
		// place by the time onSubTypesLoaded can report.
		loadSubTypes();
		initLoadingView();
		initAudioPlayer();

	}

	private void initViews() {
		stationTitle.setText("事件");
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		unReadLayout.setOnClickListener(this);
		
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setText("报事件");

		listView = pullListView.getRefreshableView();
        listView.setOnScrollListener(new ListScrollListener());

		adapter = new IncidentListAdapter(this, this);
		adapter.setActionListener(this);
		listView.setAdapter(adapter);
		adapter.setDetailSource(typeName);
		adapter.notifyDataSetChanged();

		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new IncidentListRefreshListener(this));
		
		shareHelper = new SharePopup(this,incidentLayout);
		this.shareHelper.shareDefault(shareService);

	}

	
	void initViewPager() {
		dotIndicator = new PageIndicator(this, dotLayout, R.drawable.dot_gray, R.drawable.dot_yollew);
		viewPager.setOnPageChangeListener(new IncidentPageChangeListener(this));
	}

	private void loadSubTypes() {
		// Without a network no request is made, so no category list arrives and setupMySubInfo
		// never runs.
		if (NetworkUtils.isNetworkConnected(getApplication())) {
			new UserSubTypeTask(this, getApplication()).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnReadBar();
		// backResult matches backExpected only after onActivityResult got a "back" value of 1. It
		// is reset to 1000 at once, so the reload of "my reports" from the top happens once per
		// such return.
		if(backResult == backExpected){
			backResult = 1000;
			Integer type = new Integer(subTypeId);
	         if(type != null){
				subTypeId = 1000;
				fetchRoads(true,"up");
			}
			if(!TextUtils.isEmpty(typeName)){
				stationTitle.setText(typeName);
			}		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioPlayer.stop();
		// Cleared only if it still points here, so a newer instance's handle survives when an
		// older one is destroyed.
		if (currentInstance == this) {
			currentInstance = null;
		}
		//退出事件页面时,保存推送时间
	   	 String time = TimeUtils.currentTime();
		 // The current time is converted, divided by 1000 and stored as a string under the
		 // exit-incident preference, then written out with savePreferences.
		 long pushTime = TimeUtils.convertTime(time)/1000;
		 String datastring = String.valueOf(pushTime);
		 UserPreferences.getInstance(getApplication()).setExitIncident(datastring);
		 UserPreferences.getInstance(getApplication()).savePreferences();
	}

	void refreshUnReadBar() {
		// A count of 0 hides the bar; a count of 5, for example, shows it as "5条新消息".
		if (unReadCount == 0) {
			unReadLayout.setVisibility(View.GONE);
		} else {
			unReadLayout.setVisibility(View.VISIBLE);
			unReadText.setText(unReadCount + "条新消息");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_more:
			MobclickAgent.onEvent(this, "incident_list_up_click", AnalyticsEvents.buildStationActivityParams(null, null));
			Intent nIntent = new Intent(this, UpIncidentActivity.class);
			startActivity(nIntent);
			break;
		case R.id.user_un_read_layout:
			// Zeroed before leaving, so refreshUnReadBar in onResume hides the bar when the user
			// comes back.
			unReadCount = 0;
			Intent unreadMessage = new Intent(this,IncidentMessageActivity.class);
			startActivity(unreadMessage);
			break;
		default:
			break;
		}
	}

	void setupMySubInfo() {
		// The synthetic entry uses -1000 for both type and id, which loadDataTask treats as "my
		// reports" when up is false. It is appended after the server categories.
		SubType type = new SubType();
		type.setCount(subCount);
		type.setName("我的上报");
		type.setType(-1000);
		type.setId(-1000);
		subTypes.add(type);
		// 去掉类型为3的条目
		if(subTypes.size() !=0){
			for(int i=0;i<subTypes.size();i++){
				SubType subType1  = subTypes.get(i);
				if(subTypes.get(i).getType() == 3){
					subTypes.remove(subType1);
					// Stepping back after a removal keeps the next entry, which has shifted into
					// index i, from being skipped. The appended -1000 entry never matches type 3,
					// so the list can't become empty and get(0) below always exists.
					i--;
				}
			}
		}
		// Only the 1000 default with no name picks the first category. That category's type and id
		// then replace subTypeId and typeId, so later reloads target it.
		if (subTypeId == 1000 && TextUtils.isEmpty(typeName)) {
			//1000时默认的事件，显示第一个按钮，调网络获取拉到最新的请求
			loadDataTask(subTypes.get(0).getType(), subTypes.get(0).getId(), true,"");
			stationTitle.setText(subTypes.get(0).getName());
			typeName = subTypes.get(0).getName();
			adapter.setDetailSource(typeName);
			adapter.notifyDataSetChanged();
			
			subTypeId = subTypes.get(0).getType();
			typeId = subTypes.get(0).getId();
		} else {
			//不是1000时,切换类型更新数据
			stationTitle.setText(typeName);
			adapter.setDetailSource(typeName);
			adapter.notifyDataSetChanged();
			loadDataTask(subTypeId, typeId, true,"");
		}
		// Runs after the category list has reached its final form, so the pages include the
		// synthetic entry and leave out type 3.
		populatePager();

		Logger2.error("makeMySubInfo---", "mtype--" + subTypeId + "   type_id" + typeId +"   " + typeName);

	}

	/**
	 * Routes a load by type. With up true, 1000 means my reports, 0 means general traffic and
	 * anything else is an incident type. With up false, -1000 or 1000 means my reports. Without a
	 * network nothing is fetched and the current type stays unchanged.
	 */
	void loadDataTask(int mtype, int type_id, boolean up,String direction) {
		
			// The city and area codes come from the stored preferences and are sent only with
			// incident requests.
			UserPreferences preferences = UserPreferences.getInstance(getApplication());
			String cityCode = preferences.getCityCode();
			String countyCode = preferences.getAreaCode();
			String typeid = Integer.toString(type_id);
			
			if (NetworkUtils.isNetworkConnected(getApplication())) {
				if (up) {// 刷新最新数据
					if (mtype == 1000) {
						fetchRoads(up, direction);
					} else if (mtype == 0) {//一般路况
						fetchStationTraffic(up,direction);
					} else {// 事件部分
						fetchIncidents(up, direction, typeid, cityCode, countyCode);
					}
				} else {// 下拉更多
					// When up is false and the category differs from the current one, both paging
					// ids are reset, the list is emptied and a fresh loading view is attached
					// before the new fetch starts.
					if (mtype != subTypeId) {
						firstItemId = 0;
						lastItemId = 0;
						// 切换type，清空adapter，显示loading标志
						adapter.setItems((List<Object>) null);
						adapter.notifyDataSetChanged();
						retryLayout.setVisibility(View.GONE);
						initLoadingView();
					}
					if (mtype == -1000 || mtype == 1000) {//我的上报
						fetchRoads(up, direction);
					} else if (mtype == 0) {//一般路况
						fetchStationTraffic(up,direction);
					} else {//事件部分
						fetchIncidents(up, direction, typeid, cityCode, countyCode);	
					}
				}
				// Recorded only on the networked path, after the task has been started, so the
				// comparison above sees the previous category.
				subTypeId = mtype;
				typeId = type_id;
			}
	}
	//事件部分
	void fetchIncidents(boolean up, String direction, String typeid, String cityCode, String areaCode) {
		// Every incident request asks for 10 rows. Only "down" passes lastItemId as the cursor;
		// the other cases start from the newest rows.
		if (up) {
			this.direction = "";
			new UserSubTask(this).execute(typeid, cityCode, areaCode, "10", "");
		} else {
			if (direction.equals("up")) {
				this.direction = "up";
				new UserSubTask(this).execute(typeid, cityCode, areaCode, "10", "");
			} else if (direction.equals("down")) {
				this.direction = "down";
				new UserSubTask(this).execute(typeid, cityCode, areaCode, "10", lastItemId + "");
			} else {
				this.direction = "";
				new UserSubTask(this).execute(typeid, cityCode, areaCode, "10", "");
			}
		}
	}
	//我的上报
	void fetchRoads(boolean up,String direction) {
		// Only the up path checks the network here; loadDataTask has already checked it before
		// calling. Both paths ask for 10 rows.
		if (up) {
			if (NetworkUtils.isNetworkConnected(getApplication())) {
				this.direction = "";
				new UserRoadSubTask(this).execute("10", "");
			}
		} else {
			if (direction.equals("up")) {
				this.direction = "up";
				new UserRoadSubTask(this).execute("10", "");
			} else if (direction.equals("down")) {
				this.direction = "down";
				new UserRoadSubTask(this).execute("10", lastItemId + "");
			} else {
				this.direction = "";
				new UserRoadSubTask(this).execute("10", "");
			}
		}
	}

	void fetchStationTraffic(boolean up,String direction) {
		// The single argument becomes the cursor in TrafficLoadTask: lastItemId for "down" and an
		// empty string otherwise.
		if (up) {
			this.direction = "";
			new TrafficLoadTask().execute("");
		} else {
			if (direction.equals("up")) {
				this.direction = "up";
				new TrafficLoadTask().execute("");
			} else if (direction.equals("down")) {
				this.direction = "down";
				new TrafficLoadTask().execute(lastItemId + "");
			}else{
				this.direction = "";
				new TrafficLoadTask().execute("");
			}
		}
	}

	@Override
	public void onSubTypesLoaded(Integer code, List<SubType> list) {
		if (loadingDialog != null) {
			loadingDialog.showContent();
		}
		// Any non-zero code or an empty list leaves the old categories in place and starts no
		// load; the loading view is released either way.
		if (code == 0 && !list.isEmpty()) {
			subTypes = list;
			if(TextUtils.isEmpty(typeName)){
				// With no name but a type given by the intent, the title and name are taken from
				// the first category whose type matches. If none matches, the name stays empty.
				if(subTypeId !=1000){
					for (SubType subType : subTypes) {
						if (subType.getType() == subTypeId) {
							stationTitle.setText(subType.getName());
							typeName = subType.getName();
							break;
						}
					}
				}
			}
			setupMySubInfo();
		}
	}

	/*
	 * 设置viewpager.
	 */
	void populatePager() {
		if (subTypes != null) {
			// Four categories per page, rounded up. For example, 9 entries give ceil(2.25) = 3
			// pages holding 4, 4 and 1, with the dots starting at page 0.
			int pageCount = (int) Math.ceil(subTypes.size() / 4.0);
			dotIndicator.createDots(pageCount, 0);
			for (int i = 0; i < pageCount; i++) {
				List<SubType> subList = subTypes.subList(i * 4, Math.min((i + 1) * 4, subTypes.size()));
				List<SubType> pageTypes = new ArrayList<SubType>();
				// The subList view is copied into a new list, so each fragment gets its own list
				// that doesn't track later changes to subTypes.
				pageTypes.addAll(subList);
				Fragment fragment = SubTypeFragment.newInstance(pageTypes, 4, typeId, SubTypeFragment.TARGET_INCIDENT);
				fragments.add(fragment);
			}
			IncidentPagerAdapter pagerAdapter = new IncidentPagerAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	/*
	 * 类型被选中
	 */
	public void onSubTypeSelected(SubType subType) {
		stationTitle.setText(subType.getName());
		typeName = subType.getName();
		adapter.setDetailSource(typeName);
		adapter.notifyDataSetChanged();
		// Passing up false with an empty direction means a new category clears the list and shows
		// loading, and the result then replaces the rows from the newest entry.
		loadDataTask(subType.getType(), subType.getId(), false,"");
		
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
		params.put("class_type", subType.getType()+"");
		params.put("type_name", subType.getName());
        MobclickAgent.onEvent(this, "incident_list_class_click",params);
	}
	/*
	 * 监听事件
	 */

	@Override
	public void onSubRoadsLoaded(Integer code, List<RoadInfo> roadInfos) {
		if (loadingDialog != null) {
			loadingDialog.showContent();
		}
		// The pull gesture is ended on every result, including failures, so the list never stays
		// stuck in the refreshing state.
		pullListView.onRefreshComplete();
		if (code == 0) {
			List<Object> adapterItems = new ArrayList<Object>();
			if (!roadInfos.isEmpty()) {
				// An empty or "up" direction replaces the list, while "down" appends the new page
				// after the existing rows.
				if (TextUtils.isEmpty(direction)) {
					adapterItems.addAll(roadInfos);
					adapter.setItems(adapterItems);
				} else if (direction.equals("up")) {
					adapterItems.addAll(roadInfos);
					adapter.setItems(adapterItems);
				} else if (direction.equals("down")) {
					adapterItems.addAll(roadInfos);
					adapter.addItems(adapterItems);
				}
				adapter.notifyDataSetChanged();
				Logger2.error("事件列表--", "mDirection===" + direction+lastItemId);
				if(roadInfos.isEmpty()){
					Logger2.error("result.isEmpty----", "isEmpty");
				}
				if (direction.equals("up") && roadInfos.isEmpty() && firstItemId == 0) {
					retryLayout.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					retryText.setText("该类型暂无数据");
				} else if (!roadInfos.isEmpty()) {
					// The first and last ids are read from the adapter's full list rather than
					// this page. For example, after a "down" page the last id is taken from the
					// end of the combined list. The casts assume the adapter holds only RoadInfo
					// rows.
					RoadInfo roadinfo = (RoadInfo) adapter.getItems().get(0);
					firstItemId = roadinfo.getId();
					RoadInfo lastInfo = (RoadInfo) adapter.getItems().get(adapter.getCount() - 1);
					lastItemId = lastInfo.getId();
					retryLayout.setVisibility(View.GONE);
				}
			}else{
				// An empty page on a fresh load clears the list and shows the no-data message. An
				// empty "up" or "down" page leaves the rows that are already shown.
				if(direction.isEmpty()){
					adapterItems.clear();
					adapter.setItems(adapterItems);
					adapter.notifyDataSetChanged();
					retryLayout.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					retryText.setText("该类型暂无数据");
				}
			}
		} 
	}

	@Override
	public void onRoadsLoaded(Integer code, List<RoadInfo> roadInfos) {
		if (loadingDialog != null) {
			loadingDialog.showContent();
		}
		pullListView.onRefreshComplete();
		if (code == 0) {
			List<Object> adapterItems = new ArrayList<Object>();
			if (!roadInfos.isEmpty()) {
				if (TextUtils.isEmpty(direction)) {
					adapterItems.addAll(roadInfos);
					adapter.setItems(adapterItems);
				} else if (direction.equals("up")) {
					adapterItems.addAll(roadInfos);
					adapter.setItems(adapterItems);
				} else if (direction.equals("down")) {
					adapterItems.addAll(roadInfos);
					adapter.addItems(adapterItems);
				}
				adapter.notifyDataSetChanged();
				if (direction.equals("up") && roadInfos.isEmpty() && firstItemId == 0) {
					retryLayout.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					retryText.setText("该类型暂无数据");
				} else if (!roadInfos.isEmpty()) {
					RoadInfo roadinfo = (RoadInfo) adapter.getItems().get(0);
					firstItemId = roadinfo.getId();
					RoadInfo lastInfo = (RoadInfo) adapter.getItems().get(adapter.getCount() - 1);
					lastItemId = lastInfo.getId();
					retryLayout.setVisibility(View.GONE);
				}
			}else{
				if(direction.isEmpty()){
					adapterItems.clear();
					adapter.setItems(adapterItems);
					adapter.notifyDataSetChanged();
					retryLayout.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					retryText.setText("该类型暂无数据");
				}
			}
		}
	}
	
	
	/**
	 * Shows the category pager while the list sits near its top or is scrolled back up, and hides
	 * it while the user scrolls down past the third row.
	 */
	public class ListScrollListener implements AbsListView.OnScrollListener{
        private int lastFirstVisible = 0;
        boolean showFooter;
        int pendingIndex;
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Within the first three rows the pager is always shown. Past them, a growing
            // first-visible index hides it and a shrinking one shows it again.
            if (firstVisibleItem > 2)
            {
                if (firstVisibleItem > lastFirstVisible ) {
                    showFooter = false;
                } else if (firstVisibleItem < lastFirstVisible ) {
                    showFooter = true;
                } else {
                    if (firstVisibleItem == lastFirstVisible && lastFirstVisible == 0) {
                        showFooter = true;
                    }
                }
            } else {
                showFooter = true;
            } 
            lastFirstVisible = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The flag computed in onScroll is applied only when the scroll state changes, not on
            // every scroll frame.
            if(showFooter){
                viewPagerLayout.setVisibility(View.VISIBLE);
            } else {
                viewPagerLayout.setVisibility(View.GONE);
            }
        }
	}
	

	/**
	 * Builds a share text and target link that carry the item id, a source type and the current
	 * user id. Road items send their own type; traffic items always send source type 0.
	 */
	public void shareIncident(boolean isRoad,RoadInfo roadInfo,StationTraffic traffic) {
		shareHelper.showPopup("share_position_road", null, null);

		StringBuilder shareText = new StringBuilder("出大事啦！最新路况，最辣爆料最逗趣闻，行驶路上全程高能，等你一起来掺合");
		shareText.append("").append("http://html5.traffic-share.example/share/traffic");
		if (isRoad) {
			if (roadInfo != null) {
				String targetUrl =  "http://html5.traffic-share.example/share/traffic"+"/id/"+roadInfo.getId()+"/source_type/"+roadInfo.getType()
						+"/userid/"+UserManager.getInstance().getUserId();
				shareText.append("/id/").append(roadInfo.getId()).append("/source_type/").append(roadInfo.getType()).append("\n@路况分享");

				shareHelper.shareAllWithTitle(shareService,
						"在路上发现有趣的事情，你也来看一看吧！",
						"", R.drawable.incident_weixin,shareText.toString(),
						R.drawable.share_incident_logo,
						targetUrl,
						"我刚刚发布重要信息，快来看看！");
				// Records action 1 with the shared item's id on the share helper after the content
				// has been configured.
				shareHelper.setActionInfo(1, String.valueOf(roadInfo.getId()));
			}
		} else {
			if (traffic != null) {
				String targetUrl =  "http://html5.traffic-share.example/share/traffic"+"/id/"+traffic.getId()+"/source_type/"+0
						+"/userid/"+UserManager.getInstance().getUserId();
				shareText.append("/id/").append(traffic.getId()).append("/source_type/").append("0").append("\n@路况分享");

				shareHelper.shareAll(shareService,
						"在路上发现有趣的事情，你也来看一看吧！",
						"", R.drawable.incident_weixin,shareText.toString(),
						R.drawable.share_incident_logo,
						targetUrl);
				shareHelper.setActionInfo(1, String.valueOf(traffic.getId()));
			}
		}
	}


	/**
	 * Loads one page of general traffic in doInBackground and shows it in onPostExecute, keeping
	 * the fetched rows in trafficList between the two steps.
	 */
	class TrafficLoadTask extends AsyncTask<String, Void, Integer> {

		List<StationTraffic> trafficList = new ArrayList<StationTraffic>();
		
		@Override
		protected Integer doInBackground(String... params) {
			return fetchTraffic(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showTrafficResult(result);
		}

		protected Integer fetchTraffic(String... params) {
			// Result codes are 0 on success, 1 when the server answers with a non-zero code and 2
			// when the request throws. trafficList is filled only on success.
			Integer resultCode = 1;
			try {
				String idStr = params[0];
				
				UserPreferences preferences = UserPreferences.getInstance(IncidentActivity.this);
				String cityCode = preferences.getCityCode();
				String countyCode = preferences.getAreaCode();
				String longitude = preferences.getLongitude();
				String latitude = preferences.getLatitude();
				
				Downloader downloader = new Downloader();
				// The page size is fixed at 10, idStr is the paging cursor, and the stored
				// longitude and latitude are sent with the city and area codes.
				ZHResponse<List<StationTraffic>> response = downloader.getStationTraffic(cityCode, countyCode, "10", idStr,longitude,latitude);
				if (response.getCode() == 0) {
					trafficList = response.getData();
					resultCode = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = 2;
			}
			return resultCode;
		}

		/**
		 * Mirrors the road handlers: replace on an empty or "up" direction, append on "down", then
		 * take the paging ids from the adapter's first and last StationTraffic rows.
		 */
		protected void showTrafficResult(Integer resultCode) {
			if (loadingDialog != null) {
				loadingDialog.showContent();
			}
			pullListView.onRefreshComplete();
			if (resultCode == 0) {
				List<Object> adapterItems = new ArrayList<Object>();
				if (!trafficList.isEmpty()) {
					if (TextUtils.isEmpty(direction)) {
						adapterItems.addAll(trafficList);
						adapter.setItems(adapterItems);
					} else if (direction.equals("up")) {

						adapterItems.clear();
						adapterItems.addAll(trafficList);
						adapter.setItems(adapterItems);
					} else if (direction.equals("down")) {
						adapterItems.addAll(trafficList);
						adapter.addItems(adapterItems);
					}
					adapter.notifyDataSetChanged();

					if (direction.equals("up") && trafficList.isEmpty() && firstItemId == 0) {
						retryLayout.setVisibility(View.VISIBLE);
						retryImage.setVisibility(View.GONE);
						retryText.setText("该类型暂无数据");
					} else if (!trafficList.isEmpty()) {
						StationTraffic traffic = (StationTraffic) adapter.getItems().get(0);
						firstItemId = traffic.getId();
						StationTraffic lTraffic = (StationTraffic) adapter.getItems().get(adapter.getCount() - 1);
						lastItemId = lTraffic.getId();
						retryLayout.setVisibility(View.GONE);
						retryLayout.setVisibility(View.GONE);
					}
				}else{
					if(direction.isEmpty()){
						adapterItems.clear();
						adapter.setItems(adapterItems);
						adapter.notifyDataSetChanged();
						retryLayout.setVisibility(View.VISIBLE);
						retryImage.setVisibility(View.GONE);
						retryText.setText("该类型暂无数据");
					}
				}
			}
		}

	}

	/**
	 * A new retry view is built and attached over the list on each call, which is how a category
	 * switch shows loading again.
	 */
	private void initLoadingView() {
		loadingDialog = new LoadingRetryView(new IncidentClickListener(this));
		loadingDialog.attachTo(LayoutInflater.from(this), pullListView);
	}
	
	
	void initAudioPlayer() {
		audioPlayer = new VoicePlayer(this);
		audioPlayer.setListener(new IncidentAudioCallback(this));
	}

	@Override
	public void onTagClicked(View v, String audioUrl) {
		// A tap on a new, non-empty url starts it and marks it playing. A tap on the url already
		// playing, or on an empty one, stops playback and clears the mark. For example, tapping
		// clip A twice plays and then stops it.
		if (!TextUtils.isEmpty(audioUrl) && (TextUtils.isEmpty(playingUrl) || !playingUrl.equals(audioUrl))) {
			playingUrl = audioUrl;
			adapter.setAudioUrl(playingUrl);
			adapter.setPlayState(IncidentListAdapter.PlayState.playing);
			adapter.notifyDataSetChanged();
			audioPlayer.playUrl(playingUrl);
		} else {
			adapter.setPlayState(IncidentListAdapter.PlayState.stop);
			playingUrl = null;
			adapter.setAudioUrl(playingUrl);
			adapter.notifyDataSetChanged();
			audioPlayer.stop();
		}
	}

	@Override
	public void onRoadPicked(int action, RoadInfo roadInfo) {
		// Actions 0 and 1 ask for confirmation through MessageDialog, whose answer comes back in
		// onResult; action 2 fetches the rule text shown by onRuleLoaded.
		if (action == 1 || action ==0) {
			MessageDialog dialog = new MessageDialog(this, action,roadInfo);
			dialog.setResultListener(this);
			dialog.show(); 
		}else if(action == 2){
			new IncidentRuleTask(this).execute();
		}
	}

	@Override
	public void onResult(boolean isValid, int action, RoadInfo roadInfo) {
		// After confirmation, action 1 sends only the road id to the check task. Any other action
		// sends the id and type to the delete task.
		if (isValid) {
			if(action ==1){
				new SubscriptionCheckTask(IncidentActivity.this).execute(roadInfo.getId()+"");
			}else{
				new DelSubscriptionTask(this).execute(roadInfo.getId()+"",roadInfo.getType()+"");
			}
		}
	}
	
	@Override
	public void onResult2(int resultCode) {
		if (resultCode == 0) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			// Reloads the current category with up false. Because the type doesn't change, the
			// list isn't cleared first, and the empty direction replaces it with the newest rows.
			loadDataTask(subTypeId,typeId,false,"");
		}else{
			Toast.makeText(this, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResult(int resultCode) {
		if (resultCode == 0) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			// Same outcome as onResult2: a toast, then a reload of the current category from its
			// newest rows.
			loadDataTask(subTypeId,typeId,false,"");
		}else{
			Toast.makeText(this, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 // Both the request code and the result code must equal REQUEST_BACK; then the "back"
		 // extra is stored for onResume to compare.
		 if(requestCode == REQUEST_BACK && resultCode == REQUEST_BACK){
		    Bundle b = intent.getExtras();
			backResult = b.getInt("back");
		}
	}
	/**
	 * onResume reloads "my reports" only when backResult equals this value.
	 */
	int backExpected = 1;
	/**
	 * 1000 is the idle value that onResume restores after consuming a match.
	 */
	int backResult = 1000;

	@Override
	public void onRuleLoaded(Integer code, IncidentRuleInfo rule) {
		  // On code 0 the rule content is shown in a notice dialog; any other code only shows a
		  // toast.
		  if(code==0){
			  new SystemNoticeDialog(this,null,1,rule.getContent(),0).show();  
		  } else {
			  Toast.makeText(this, "获取原因失败，请检查网络", Toast.LENGTH_SHORT).show();
		  }
	}
	
}
