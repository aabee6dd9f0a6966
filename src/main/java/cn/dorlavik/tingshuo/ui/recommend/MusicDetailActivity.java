/*
 * Shows a station's detail screen: its name, introduction, cover and a timeline list. The station
 * id, follow flag, source and title come from the launching intent. The list adapter is built over
 * mData with a placeholder station that holds only the id. When the network is up,
 * LoadNetworkAsync fetches the timeline behind a progress dialog, refills mData in place and marks
 * the currently playing item. A play-state receiver, registered in onCreate and unregistered in
 * onDestroy, re-marks those items on every player change. The follow button runs a follow or
 * unfollow task and stays disabled until that task's callback returns.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.dorlavik.tingshuo.ui.widget.OfflineDownDialog;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ExpandCollapseAnimation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailActivity extends Activity implements View.OnClickListener,
		RelationshipFollowAsync.OnRelationshipFollowAsyncListener,
		RelationshipUnfollowAsync.OnRelationshipUnfollowAsyncListener {

	/**
	 * Intent extra keys; LogoAndTitleListAdapter launches this screen with KEY_ID and
	 * KEY_IS_FOLLOW.
	 */
	public static final String KEY_ID = "id";

	public static final String KEY_IS_FOLLOW = "is_follow";

	public static final String KEY_LOGO = "logo";

	public static final String KEY_TITLE_NAME = "title_name";

	public static final String SOURCE = "source_status";

	private static final String TAG = "MusicDetailActivity";

	private String mId;

	private String mTopoic_id;

	private String mStationName;

	/**
	 * Starts from the intent and changes only on a successful follow or unfollow callback; it
	 * decides which task the button runs.
	 */
	private boolean mIsFollow;

	private TextView mName;

	private TextView mIntroduction;

	/**
	 * Shared with the adapter, the download dialog and the receiver, so it is only ever cleared
	 * and refilled in place.
	 */
	private ArrayList<JsonStationTimelineItemInfo> mData;

	private MusicDetailAdapter mAdapter;

	private ImageView logo;

	private ActionSlideExpandableListView mlistview;

	private JsonStationInfo mJsonStationInfo;

	private Button mFollowBtn;

	private ProgressDialog dilog;

	private String source;

	private BroadcastReceiver broadcastRecever;// 自定义广播接收器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_detail_layout);
		Intent intentx = getIntent();
		mId = intentx.getStringExtra(KEY_ID);
		mIsFollow = intentx.getBooleanExtra(KEY_IS_FOLLOW, false);
		source = intentx.getStringExtra(SOURCE);
		mStationName = intentx.getStringExtra(KEY_TITLE_NAME);

		findViewById(R.id.stationdetail_button_chanelinfo)
				.setOnClickListener(this);
		findViewById(R.id.stationdetail_button_down).setOnClickListener(this);
		mlistview = (ActionSlideExpandableListView) findViewById(R.id.stationdetail_layout_listview);
		mFollowBtn = (Button) findViewById(R.id.stationdetail_button_follow);
		mFollowBtn.setOnClickListener(this);
		String followStr;
		if (mIsFollow) {
			followStr = "取消关注";
		} else {
			followStr = "关注";
		}
		mData = new ArrayList<JsonStationTimelineItemInfo>();
		mFollowBtn.setText(followStr);
		mName = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.back_btn).setOnClickListener(this);
		mIntroduction = (TextView) findViewById(R.id.stationdetail_layout_introduction);
		logo = (ImageView) findViewById(R.id.stationdetail_layout_station_logo);
		mAdapter = new MusicDetailAdapter(this, mData, mId);
		mlistview.setAdapter(mAdapter, R.id.statondetail_linear,
				R.id.expandable_layout);
		// A placeholder with just the id, so the adapter and the download dialog have a station
		// before the load finishes.
		mJsonStationInfo = new JsonStationInfo("", "", "", mId, "", "", "", "",
				"", "", "", "", null);
		mAdapter.setStationInfo(mJsonStationInfo);
		if (!ToolUtils.isNetworkAvailable(MusicDetailActivity.this)) {
			Toast.makeText(MusicDetailActivity.this,
					"网络不可用，请检查网络。", Toast.LENGTH_LONG)
					.show();
		} else {
			// onPostExecute runs later on the main thread, after onCreate returns, so dilog is
			// already created when it is dismissed.
			new LoadNetworkAsync().execute();
			// 初始化等待滚动条
			initDialog();
		}
		// Registered whether or not the network was available.
		broadcastRecever = new PlayerBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.player.playstatechanged");
		registerReceiver(broadcastRecever, filter);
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
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastRecever != null) {
			unregisterReceiver(broadcastRecever);
			// Set to null so that the receiver is unregistered at most once.
			broadcastRecever = null;// 释放掉播放器广播接收器
		}
	}


	private void initDialog() {
		dilog = new ProgressDialog(MusicDetailActivity.this);
		dilog.setMessage("正在加载中，请稍候...");
		dilog.setCanceledOnTouchOutside(false);
		dilog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.stationdetail_button_follow:
			// 关注
			 mFollowBtn.setEnabled(false);// 按完后锁上
			if (mIsFollow) {
				RelationshipUnfollowAsync unfollowAsync = new RelationshipUnfollowAsync(
						AppConfig.user_id, mId + "", this, source);
				unfollowAsync.execute();
			} else {
				RelationshipFollowAsync followAsync = new RelationshipFollowAsync(
						AppConfig.user_id, mId + "", this, source);
				followAsync.execute();
			}
			MobclickAgent.onEvent(this, "function_media_follow");
			break;

		case R.id.stationdetail_button_down:
			// 下载
			OfflineDownDialog dialog = new OfflineDownDialog(
					MusicDetailActivity.this, mData,
					R.style.OfflineDownloadDilaog, source, mId);
			dialog.setJsonStationInfo(mJsonStationInfo);
			dialog.show();
			// 友盟统计自定义事件
			MobclickAgent.onEvent(this, "function_media_cache");
			break;

		case R.id.stationdetail_button_chanelinfo:

			// Passes 1 (collapse) when the introduction is visible and 0 (expand) otherwise.
			animateView(mIntroduction, mIntroduction.getVisibility() == View.VISIBLE ? 1
					: 0);
			break;
		}
	}
	
	@Override
	public void onRelationshipUnfollowAsync(Object tag, String msg, boolean issuccess) {
		// 解锁
		mFollowBtn.setEnabled(true);
		// On failure the button is re-enabled and the follow state is left unchanged.
		if (issuccess) {
			mIsFollow = false;
			AppPlayerConfig.rootIsFollow = false;
			mFollowBtn.setText("关注");
		}
	}

	@Override
	public void onRelationshipFollowAsync(Object tag, String msg, boolean issuccess) {
		// 解锁
		 mFollowBtn.setEnabled(true);
		if (issuccess) {
			mIsFollow = true;
			AppPlayerConfig.rootIsFollow = true;
			mFollowBtn.setText("取消关注");
		}
	}

	/*
	 * type: 0展开,1收起
	 */
	private void animateView(View target, int type) {
		Animation anim = new ExpandCollapseAnimation(target, type);
		// The expand or collapse animation takes 330 ms.
		anim.setDuration(330);
		target.startAnimation(anim);
	}

	private class LoadNetworkAsync extends AsyncTask<Void, Void, JsonStationInfo> {
		
		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			QHttpClient httpClient = new QHttpClient();
			String result = null;
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.radio.example/v3/station/timeline");
			sb.append("?user_id=").append(AppConfig.user_id);
			sb.append("&adcode=").append(AppConfig.adcode);
			sb.append("&station_id=").append(mId);
			String url = sb.toString();
			try {
				result = httpClient.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return JsonStationTool.station(result);
		}

		@Override
		protected void onPostExecute(JsonStationInfo result) {
			if (this.isCancelled()) {
				return;
			}
			// 停止等待滚动条
			dilog.dismiss();
			if (result == null) {
				Toast.makeText(MusicDetailActivity.this, "网络不稳定",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// If the timeline is null, the list ends up empty but the rest of the station's
				// details are still shown.
				mData.clear();
				List<JsonStationTimelineItemInfo> itemList = result
						.getTimeline();
				if (itemList != null) {
					for (JsonStationTimelineItemInfo info : itemList) {
						if (AppPlayerConfig.isCurrentPlayItem(result.getId(), info.getContent_id())) {
							// 标记为当前播放
							info.isCurrentPlay = true;
						}
					}
					mData.addAll(itemList);
				}
				// Replaces the placeholder so later downloads and the receiver use the loaded
				// station.
				mJsonStationInfo = result;
					mAdapter.setStationInfo(mJsonStationInfo);
					mName.setText(result.getName());
					String intro = result.getDescription_station();
					if (TextUtils.isEmpty(intro)) {
						mIntroduction.setText("暂无说明......");
					} else {
						mIntroduction.setText(intro);
					}
					TSApplication.asyncLoadImage(result.getCover(), logo);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public class PlayerBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Recomputes the flag on every item, clearing it as well as setting it, because
			// playback may have moved to another item; before the load, the placeholder's id is
			// used.
			if (action.equals("cn.dorlavik.tingshuo.player.playstatechanged")) {
				intent.getIntExtra("play_state", -1);
				for (JsonStationTimelineItemInfo info : mData) {
					if (AppPlayerConfig.isCurrentPlayItem(mJsonStationInfo.getId(), info.getContent_id())) {
						// 标记为当前播放
						info.isCurrentPlay = true;
					} else {
						info.isCurrentPlay = false;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}

	}

}
