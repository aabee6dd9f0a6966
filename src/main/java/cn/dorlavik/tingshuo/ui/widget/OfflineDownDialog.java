/*
 * Dialog that lets the user pick timeline items of a station for offline download. The selection
 * is a set of item titles shared with OfflineDownloadAdapter. The download history, read from
 * MyOffDownLoadDao in onCreate, keeps already downloaded titles out of a select-all. A Handler
 * created in onCreate runs the two bulk actions. DOWN starts one service call and writes one
 * database row for each selected item, then closes the dialog. SELECT fills the set. A receiver
 * registered in onStart and removed in onStop updates the select-all icon when its two actions
 * arrive.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.ui.recommend.OfflineDownloadAdapter;
import cn.dorlavik.tingshuo.util.FileUtil;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 离线下载对话框
 * 
 */

public class OfflineDownDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Context context;
	MyOffDownLoadDao dao;// 数据库查询
	/**
	 * Read once in onCreate. Downloads started from this dialog are not added to this list.
	 */
	List<JsonMyOffDownLoadInfo> dao_info;// 数据库查询出的内容
	private JsonStationInfo jsonStationInfoRef;
	private ActionSlideExpandableListView listview;
	private OfflineDownloadAdapter mAdatper;
	/**
	 * The selection is keyed by item title, not id, so items that share a title are selected
	 * together.
	 */
	public Set<String> mSelectSet;
	private ArrayList<JsonStationTimelineItemInfo> mData;
	/**
	 * Whether the select-all icon is shown as checked. The checkbox click, SELECT and the
	 * broadcast all change it.
	 */
	private boolean mBollean = false;
	private Broadcast mBroadcast;
	private ImageView mAllCheck;
	public ImageView mCannel;
	public ImageView mSure;
	private String source,stationId;

	/**
	 * mData is iterated in onCreate's handler and in onClick, so it must hold the items shown by
	 * the list. The station used for database rows is supplied separately through
	 * setJsonStationInfo.
	 */
	public OfflineDownDialog(Context context,
			ArrayList<JsonStationTimelineItemInfo> data, int theme,
			String sourcecreate,String stationid) {
		super(context, theme);
		this.context = context;
		mData = data;
		source = sourcecreate;
		stationId = stationid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_download_layout);

		dao = MyOffDownLoadDao.getInstance();
		// Fetched before the adapter is built because the adapter receives this list as well.
		dao_info = dao.fetchAllMyOffDowns();

		mSelectSet = new HashSet<String>();
		listview = (ActionSlideExpandableListView) findViewById(R.id.list_view);
		listview.setOnItemClickListener(this);
		mAdatper = new OfflineDownloadAdapter(context, mData, mSelectSet,
				dao_info);

		mAllCheck = (ImageView) findViewById(R.id.checkBox1);
		mAllCheck.setOnClickListener(this);
		mCannel = (ImageView) findViewById(R.id.offline_download_cancel);
		mCannel.setOnClickListener(this);
		mSure = (ImageView) findViewById(R.id.offline_download_sure);
		mSure.setOnClickListener(this);

		listview.setAdapter(mAdatper);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN:// 下载
					JsonStationTimelineItemInfo item;
					String filePath;
					Intent serverintent;
					for (int i = 0; i < mData.size(); i++) {
						item = mData.get(i);
						if (mSelectSet.contains(item.getTitle())) {// 选中
							// The target is the music cache directory joined with the title, so
							// the title "ep1" is saved as <cacheDir>/ep1.
							filePath = String.format("%s/%s",
									FileUtil.getCacheMusicDir(),
									item.getTitle());

							serverintent = new Intent();
							serverintent
									.setAction("com.tingshuo.service.CatalogFistCategory");
							serverintent.putExtra("url", item.getMediaUrl());
							serverintent.putExtra("destpath", filePath);
							// Limits resolution of the action to services in this app's package.
							serverintent.setPackage(context.getPackageName());
							context.startService(serverintent);

							// Records the download with the current time and the station passed to
							// setJsonStationInfo.
							dao.insertMyOffDown(new JsonMyOffDownLoadInfo(
									System.currentTimeMillis(),
									jsonStationInfoRef, item));
						}
					}
					dismiss();
					break;
				case SELECT:// 选中全部
					// Selects every title, then removes the titles already in the download
					// history.
					for (int i = 0; i < mData.size(); i++) {
						mSelectSet.add(mData.get(i).getTitle());
					}
					// count is how many titles were removed. For example, with 5 items of which 2
					// were already downloaded, 3 stay selected and count is 2. The icon is then
					// left unchecked, because only count 0 checks it.
					int count = 0;
					for (int i = 0; i < dao_info.size(); i++) {
						String dao_title = dao_info.get(i).getMedia_title();
						if (mSelectSet.contains(dao_title)) {
							mSelectSet.remove(dao_title);
							count++;
						}
					}
					if (count == 0) {
						mAllCheck
								.setImageResource(R.drawable.btn_checkbox_selected);
						mBollean = true;
					} else {
						mAllCheck.setImageResource(R.drawable.btn_checkbox);
						mBollean = false;
					}
					mAdatper.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.action.all_offline_download");
		filter.addAction("cn.dorlavik.tingshuo.action.is_all_true");
		mBroadcast = new Broadcast();
		// The receiver is registered on the owning context, so onStop must unregister it. Each
		// onStart creates a new receiver.
		context.registerReceiver(mBroadcast, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		context.unregisterReceiver(mBroadcast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkBox1:
			// When the box is checked, clearing the set deselects everything. Otherwise select-all
			// is posted to the handler, so the set is filled after this click returns and the
			// handler notifies the adapter again.
			if (mBollean) {// true--->点击：全部选中--》全部不选中
				mSelectSet.clear();
				mAdatper.notifyDataSetChanged();
				mBollean = false;
				mAllCheck.setImageResource(R.drawable.btn_checkbox);
			} else {// false--->点击：全部不选中--》全部选中
				mBollean = true;
				handler.sendEmptyMessage(SELECT);
				mAdatper.notifyDataSetChanged();
			}
			break;

		case R.id.offline_download_cancel:
			this.dismiss();
			break;

		case R.id.offline_download_sure:
			// Builds a comma list of the selected ids with each new id put in front. For example,
			// ids 4 then 9 give "9,4,". It stays null when nothing is selected.
			String media = null;
			for (int i = 0; i < mData.size(); i++) {
				JsonStationTimelineItemInfo item = mData.get(i);
				if (!mSelectSet.contains(item.getTitle()))
					continue;
				String itemId = item.getId() + ",";
				if (media != null) {
					media = itemId + media;
				} else {
					media = itemId;
				}
			}
			// The log task is started before the download message is posted.
			new LogCreate(source, stationId, media, 0L, "cache").execute();
			
			handler.sendEmptyMessage(DOWN);
			// The toast appears only when something is selected. DOWN still runs and dismisses the
			// dialog either way.
			if(!mSelectSet.isEmpty())
				Toast.makeText(context, "正在为您缓存至个人中心...", Toast.LENGTH_SHORT).show();

			break;
		}

	}

	/**
	 * Handler message codes: DOWN downloads the selection, and SELECT selects every item not yet
	 * downloaded.
	 */
	private static final int DOWN = 1;
	private static final int SELECT = 2;
	/**
	 * Created in onCreate, so it stays null until the dialog has been created.
	 */
	public Handler handler;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon,
			long id) {
	}

	public void setJsonStationInfo(JsonStationInfo station) {
		this.jsonStationInfoRef = station;
	}

	/********************************************************************/
	/**
	 * 内部广播 修改【全选】图片状态
	 * 
	 */
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// all_offline_download unchecks the icon without changing the selection. is_all_true
			// checks the icon only when the set is as large as the item list.
			if (action.equals("cn.dorlavik.tingshuo.action.all_offline_download")) {
				mBollean = false;
				mAllCheck.setImageResource(R.drawable.btn_checkbox);
			}
			if (action.equals("cn.dorlavik.tingshuo.action.is_all_true")) {
				if (mSelectSet.size() == mData.size())
					mAllCheck.setImageResource(R.drawable.btn_checkbox_selected);
			}
		}
	}
}
