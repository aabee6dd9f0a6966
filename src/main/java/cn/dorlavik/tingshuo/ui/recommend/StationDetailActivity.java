/*
 * Shows one station's detail screen. It reads the station id, follow flag, play URL and name from
 * the launching intent and builds an expandable timeline list backed by StationDetailAdapter. When
 * the network is available, it shows a progress dialog and fetches the station timeline in a
 * background task. On return, onPostExecute fills the title, introduction, cover and list, appends
 * the entries to the shared player playlist, and dismisses the dialog. The follow button disables
 * itself and starts a follow or unfollow task chosen by mIsFollow; the matching callback
 * re-enables it and, on success, flips mIsFollow and the label.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.RelationshipFollowAsync;
import cn.dorlavik.tingshuo.async.RelationshipUnfollowAsync;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.ui.chat.ActivityList;
import cn.dorlavik.tingshuo.ui.usercenter.MemberBenefitsActivity;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ExpandCollapseAnimation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StationDetailActivity extends Activity implements View.OnClickListener,
		RelationshipFollowAsync.OnRelationshipFollowAsyncListener,
		RelationshipUnfollowAsync.OnRelationshipUnfollowAsyncListener {
	/**
	 * Intent extra keys: callers put the station id as a String under KEY_ID and the follow state
	 * as a boolean under KEY_IS_FOLLOW.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_IS_FOLLOW = "is_follow";
	
	/**
	 * The value under KEY_PLAY_URL goes straight to the adapter as the stream its play switch
	 * starts.
	 */
	public static final String KEY_PLAY_URL = "playurl";
	public static final String KEY_STATION_NAME = "stationname";
	private static final String TAG = "StationDetailActivity";

	private Button mFollowBtn;

	private ActionSlideExpandableListView mlistview;
	private StationDetailAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter, so it is cleared and refilled in place rather than
	 * replaced; the adapter sees the new items after notifyDataSetChanged.
	 */
	private ArrayList<JsonStationTimelineItemInfo> mData;

	private String mId;
	private boolean mIsFollow; // true: 已关注， false:未关注
	private TextView mName;
	private TextView mIntroduction;
	private ImageView logo;
	private ImageView mActivityAdd;
	private ImageView mHostGuest;
	String mSatationName;
	JsonStationTimelineItemInfo item;
    String mTopoic_id;
    private ProgressDialog dilog;
    /**
     * Rights text from the loaded station, passed as the title extra to MemberBenefitsActivity; it
     * stays null until a load succeeds.
     */
    private String mRights;
    /**
     * Extra key for a source value that is forwarded unchanged to the follow and unfollow tasks.
     */
    public static final String SOURCE = "source_status";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationdetail_layout);

		// get intent
		Intent intent = getIntent();
		mId = intent.getStringExtra(KEY_ID);
		// Defaults to not followed when the extra is absent, so the first tap then sends a follow
		// request.
		mIsFollow = intent.getBooleanExtra(KEY_IS_FOLLOW, false);
		String playure = intent.getStringExtra(KEY_PLAY_URL);
		mSatationName = intent.getStringExtra(KEY_STATION_NAME);
		source = intent.getStringExtra(SOURCE);
		// turn on layout
		mName = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		mFollowBtn = (Button) findViewById(R.id.stationdetail_button_follow);
		mFollowBtn.setOnClickListener(this);
		String followStr = mIsFollow ? "取消关注" : "关注";
		mFollowBtn.setText(followStr);

		mIntroduction = (TextView) findViewById(R.id.stationdetail_layout_introduction);
		findViewById(R.id.stationdetail_button_chanelinfo).setOnClickListener(this);
		findViewById(R.id.stationdetail_member_activity).setOnClickListener(this);
		logo = (ImageView) findViewById(R.id.stationdetail_layout_station_logo);
		mActivityAdd = (ImageView) findViewById(R.id.stationdeatail_activity_add);
		mHostGuest = (ImageView) findViewById(R.id.stationdeatail_activity_topic);
		
		mActivityAdd.setOnClickListener(this);
		mHostGuest.setOnClickListener(this);

		mData = new ArrayList<JsonStationTimelineItemInfo>();
		mlistview = (ActionSlideExpandableListView) findViewById(R.id.stationdetail_layout_listview);
		// The adapter gets the id, play URL and name up front because its play switch and topic
		// click use them without waiting for the loaded data.
		mAdapter = new StationDetailAdapter(this, mData, mId,playure,mSatationName);
		mlistview.setAdapter(mAdapter);

		// Without network, no dialog is created and no load starts, so the list stays empty.
		if (!ToolUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
		} else {
			// turn on dialog
			initDialog();
			// load network
			new LoadNetworkAsync().execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * The dialog is dismissed once the load task delivers its result.
	 */
	private void initDialog(){
		dilog =  new ProgressDialog(this);
		dilog.setMessage("正在加载中，请稍候...");
        dilog.show();
	}

	/** 网络加载异步请求 */
	private class LoadNetworkAsync extends
			AsyncTask<Void, Void, JsonStationInfo> {

		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			// Builds the timeline request from the current user id, area code and mId; a failed
			// request leaves result null, and JsonStationTool.station decides what that yields.
			QHttpClient client = new QHttpClient();
			String result = null;
			String url = new StringBuffer().append("http://api.radio-app.example/v3/station/timeline")
					.append("?user_id=").append(AppConfig.user_id)
					.append("&adcode=").append(AppConfig.adcode)
					.append("&station_id=").append(mId)
					.toString();
			try {
				result = client.httpGet(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			JsonStationInfo name = JsonStationTool.station(result);
			return name;
		}
		@Override
		protected void onPostExecute(JsonStationInfo result) {
			if (isCancelled()) {
				return;
			}

			// A null result only dismisses the dialog and shows a toast, leaving the previous
			// header and list as they were.
			if (result == null) {
				dilog.dismiss();
				Toast.makeText(StationDetailActivity.this, "网络不稳定", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			// Clearing before addAll means a reload replaces the rows instead of appending to
			// them.
			mData.clear();
			List<JsonStationTimelineItemInfo> name = result.getTimeline();
			String description = result.getDescription_station();
			mName.setText(result.getName());
			mRights = result.getRights();
			if (description.equals("")) {
				mIntroduction.setText("暂无说明...");
			} else {
				mIntroduction.setText(description);
			}
			// A missing cover falls back to the bundled logo; otherwise the image is loaded
			// asynchronously into the same view.
			if (TextUtils.isEmpty(result.getCover())) {
				logo.setImageResource(R.drawable.img_fm_logo);
			} else {
				//  显示图片
	            TSApplication.asyncLoadImage(result.getCover(), logo);
			}
			if (name != null) {
				mData.addAll(name); 
			}
			dilog.dismiss();
			// Every loaded entry is also appended to the global AppPlayerConfig.playList, which
			// this method does not clear first.
			AppPlayerConfig.playList.addAll(mData);
			mAdapter.setDefaultLogo(result.getBinner());
			mAdapter.notifyDataSetChanged();
			
		}
	}

	@Override
	public void onRelationshipUnfollowAsync(Object tag, String stationId,
			boolean isSuccess) {
		// Re-enabled whether or not the request succeeded; only success changes mIsFollow and the
		// label, so after a failure the same action can be retried.
		mFollowBtn.setEnabled(true);
		if (isSuccess) {
			mIsFollow = false;
			mFollowBtn.setText("关注");
		}
	}

	@Override
	public void onRelationshipFollowAsync(Object tag, String stationId,
			boolean isSuccess) {
		mFollowBtn.setEnabled(true);
		if (isSuccess) {
			mIsFollow = true;
			mFollowBtn.setText("取消关注");
		}
	}
	private String source;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.stationdetail_button_follow:
			// Stays disabled until a callback arrives, so a second tap cannot start another
			// request while one is running.
			mFollowBtn.setEnabled(false);
			if (mIsFollow) {
				// do unfollow
				// 取消频道关注
				new RelationshipUnfollowAsync(AppConfig.user_id, "" + mId, this,source)
						.execute();
			} else {
				// do follow
				// 添加频道关注
				new RelationshipFollowAsync(AppConfig.user_id, "" + mId, this,source)
						.execute();
			}

			break;
			
		case R.id.stationdetail_button_chanelinfo:
			// Chooses animation type 1 while the introduction is visible and 0 while it is not, so
			// successive taps alternate between the two types.
			animateView(mIntroduction, mIntroduction.getVisibility() == View.VISIBLE ? 1 : 0);
			break;
			
		// The member activity list receives the station id under "station_id".
		case R.id.stationdetail_member_activity:
			Intent intenta = new Intent();
			intenta.setClass(this, ActivityList.class);
			intenta.putExtra("station_id", mId);
			startActivity(intenta);
			
			break;
			
		// The benefits screen receives the station id and the rights text from the last successful
		// load.
		case R.id.stationdeatail_activity_add:
			Intent intent = new Intent();
			intent.setClass(this, MemberBenefitsActivity.class);
			intent.putExtra("id", mId);
			intent.putExtra("title", mRights);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Runs a 330 ms ExpandCollapseAnimation on the given view, with type selecting which of the
	 * two directions it plays.
	 */
	private void animateView(View toExpand, int type) {
		Animation anim = new ExpandCollapseAnimation(toExpand, type);
		anim.setDuration(330);
		toExpand.startAnimation(anim);
	}
};
