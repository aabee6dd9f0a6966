/*
 * Shows the signed-in user's favourites: a background task fetches the list over HTTP, refills the
 * list shared with MyCollectionAdapter, and mirrors it into the local store through
 * MyCollectionDao. onCreate starts a load when the network is available. onResume starts another
 * load when AppConfig flags the favourites for a refresh or when the list is still empty.
 * onDestroy cancels a running task and clears the list and the DAO reference. Tapping a row stops
 * the player and plays that item's media URL.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.MyCollectionDao;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonMyCollectionInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏页面
 * 
 */
public class MyCollectionActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected static String TAG = MyCollectionActivity.class.getSimpleName();

	private MyCollectionAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter in onCreate, so each load refills it in place;
	 * putting a new list in this field would leave the adapter showing the old one.
	 */
	private ArrayList<JsonMyCollectionInfo> mData;
	private MyCollectionDao mMyCollectionDao;
	private ProgressDialog dilog;
	private AppConfig appconfig = AppConfig.getInstance(this);

	/**
	 * Holds the task started from onResume so that cancleLoadNetworkAsync can stop it.
	 */
	private AsyncTask<Void, Void, List<JsonMyCollectionInfo>> mTask = null;

	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);

		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("我的收藏");

		findViewById(R.id.back_btn).setOnClickListener(this);

		ActionSlideExpandableListView mlistView = (ActionSlideExpandableListView) findViewById(R.id.list_view);

		mData = new ArrayList<JsonMyCollectionInfo>();
		mAdapter = new MyCollectionAdapter(this, mData);
		mlistView.setAdapter(mAdapter, R.id.play_btn, R.id.follow_btn);
		// Without network only a toast appears and no dialog is shown; onResume, which follows
		// onCreate, still starts a load because the list is empty.
		if (!ToolUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
		} else {

			new LoadNetworkAsync().execute();
			// The progress dialog exists only on this path; onPostExecute dismisses it when it is
			// set.
			initDialog();
		}
	}

	private void initDialog() {
		dilog = new ProgressDialog(this);
		dilog.setMessage("正在加载中，请稍候........");
		dilog.show();
	}

	@Override
	protected void onDestroy() {
		cancleLoadNetworkAsync();
		cleanUserData();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// When a refresh is requested, a task still running is cancelled before a fresh one
		// starts.
		if (true == appconfig.isMyCollectionNeedRequestNow()) {
			cancleLoadNetworkAsync();
			mTask = new LoadNetworkAsync().execute();
		} else {

			// Otherwise a load starts only while nothing is shown, so returning to a filled screen
			// sends no request.
			if (mData == null || mData.size() <= 0) {
				mTask = new LoadNetworkAsync().execute();
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the field into a local before checking it, and cancels only a task in the RUNNING
	 * state; pending or finished tasks are left alone.
	 */
	private void cancleLoadNetworkAsync() {
		AsyncTask<Void, Void, List<JsonMyCollectionInfo>> mTmpTask = mTask;
		if (mTmpTask != null && mTmpTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTmpTask.cancel(true);
		}
	}

	/**
	 * Clearing the shared list also empties the adapter's data; doInBackground creates a new DAO
	 * when the reference is null.
	 */
	private void cleanUserData() {

		if (mData != null) {
			mData.clear();
		}
		if (mMyCollectionDao != null) {

			mMyCollectionDao = null;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:// 返回
			this.finish();
			break;
		default:

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mData directly, which is the list the adapter shows in the same
		// order.
		String playerUrl = mData.get(position).getMedia_mediaUrl();
		TSApplication.player.playStop();
		TSApplication.player.playNetworkMusic(playerUrl);
	}

	private class LoadNetworkAsync extends
			AsyncTask<Void, Void, List<JsonMyCollectionInfo>> {

		@Override
		protected List<JsonMyCollectionInfo> doInBackground(Void... params) {

			String result = null;

			// The DAO is created here so that it exists before onPostExecute writes to it.
			if (mMyCollectionDao == null) {

				mMyCollectionDao = new MyCollectionDao();
			}
			QHttpClient client = new QHttpClient();
			try {

				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("http://api.radio.example/v3/favorites/list?user_id="
						+ AppConfig.user_id);
				String url = sBuffer.toString();
				// On any exception, result stays null and is passed to the parser unchanged.
				result = client.httpGet(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			List<JsonMyCollectionInfo> list = null;
			list = JsonStationTool.CollectionRadio(result);

			return list;

		}

		@Override
		protected void onPostExecute(List<JsonMyCollectionInfo> result) {

			// When the task reports itself cancelled, the fetched items are only appended to the
			// local store, and the list, dialog and timestamp are left untouched.
			if (isCancelled()) {
				Iterator<JsonMyCollectionInfo> iterator = result.iterator();

				while (iterator.hasNext()) {
					JsonMyCollectionInfo info = iterator.next();
					mMyCollectionDao.insertMyCollection(info);
				}

			} else {
				// The dialog is shown only when the screen opened online, and goes whatever the
				// result.
				if (dilog != null) {
					dilog.dismiss();
				}
				if (result == null) {

					Toast.makeText(MyCollectionActivity.this, "服务器错误",
							Toast.LENGTH_SHORT).show();
				} else {

					// On success this records the fetch time in AppConfig, refills the shared list
					// and notifies the adapter, then replaces the stored copy by deleting every
					// row before inserting each item in order.
					long timenow = System.currentTimeMillis();
					appconfig.setTimestamp_MyCollection(timenow);
					mData.clear();
					mData.addAll(result);
					mAdapter.notifyDataSetChanged();

					mMyCollectionDao.deleteAllMyCollections();
					Iterator<JsonMyCollectionInfo> iterator = result.iterator();
					while (iterator.hasNext()) {
						mMyCollectionDao.insertMyCollection(iterator.next());
					}
				}
			}

		}
	}

}
