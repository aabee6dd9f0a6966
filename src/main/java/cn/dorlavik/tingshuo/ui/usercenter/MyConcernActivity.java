/*
 * Shows the items the user follows. Each onResume shows a progress dialog and starts a background
 * fetch; each onPause cancels a running fetch and dismisses the dialog, so a new load runs on
 * every visit. On success the adapter receives the returned list, AppConfig records the fetch
 * time, and MyConcernDao's stored copy is replaced. A null result shows a toast. Tapping a row
 * opens the screen that matches its following type.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.MyConcernDao;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.info.JsonMyConcernListInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的关注界面
 * 
 */
public class MyConcernActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected static String TAG = MyCollectionActivity.class.getSimpleName();
	private MyConcernAdapter mAdapter;
	/**
	 * Null until the first successful load, then set to the list returned by the parser, which is
	 * also shared with the adapter through setData.
	 */
	private ArrayList<JsonMyConcernListInfo> mData;
	private MyConcernDao mMyConcernDao;

	private ProgressDialog dialog;
	private AppConfig appconfig = AppConfig.getInstance(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);
		ActionSlideExpandableListView mListView = (ActionSlideExpandableListView) findViewById(R.id.list_view);
		findViewById(R.id.back_btn).setOnClickListener(this);

		((TextView) findViewById(R.id.title_text))
				.setText(R.string.my_track);
		// The adapter is created without data, so it shows zero rows until the first load
		// completes.
		mAdapter = new MyConcernAdapter(this);
		mListView.setAdapter(mAdapter, R.id.play_btn, R.id.download_btn);
		mListView.setOnItemClickListener(this);

	}

	private AsyncTask<Void, Void, List<JsonMyConcernListInfo>> mTask = null;

	@Override
	protected void onDestroy() {
		cancleLoadNetworkAsync();
		cleanUserData();
		super.onDestroy();
	}

	private void initDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载中，请稍候........");
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog is created on every resume; onPause and onPostExecute each dismiss it.
		initDialog();
		mTask = new LoadNetworkAsync().execute();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops a running fetch when the screen leaves the foreground; the next onResume starts a
		// new one.
		cancleLoadNetworkAsync();
		dialog.dismiss();
		MobclickAgent.onPause(this);
	}

	private void cancleLoadNetworkAsync() {
		AsyncTask<Void, Void, List<JsonMyConcernListInfo>> mTmpTask = mTask;
		if (mTmpTask != null && mTmpTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTmpTask.cancel(true);
		}
	}

	private void cleanUserData() {

		if (mData != null) {
			mData.clear();
		}
		if (mMyConcernDao != null) {

			mMyConcernDao = null;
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

		JsonMyConcernListInfo item = mData.get(position);
		// The following type picks the target screen; the following id is passed both as a string
		// under "id" and as its original value under "store_id".
		Intent intent = JsonItemType.getTypeAction(this,
				item.getFollowing_type());
		intent.putExtra("id", "" + item.getFollowing_id());
		intent.putExtra("is_follow", true);
		intent.putExtra("store_id", item.getFollowing_id());
		intent.putExtra("name", item.getName());
		startActivity(intent);

	}

	private class LoadNetworkAsync extends
			AsyncTask<Void, Void, List<JsonMyConcernListInfo>> {

		@Override
		protected List<JsonMyConcernListInfo> doInBackground(Void... params) {

			String result = null;
			// The DAO is created here so that it exists before onPostExecute writes to it.
			if (mMyConcernDao == null) {

				mMyConcernDao = new MyConcernDao();
			}
			QHttpClient client = new QHttpClient();
			try {

				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("http://api.radio.example/v3/relationship/followings?user_id="
						+ AppConfig.user_id);

				String url = sBuffer.toString();
				// On any exception, result stays null and the parser receives null.
				result = client.httpGet(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			List<JsonMyConcernListInfo> list = null;
			list = JsonStationTool.RelationRadio(result);

			return list;

		}

		@Override
		protected void onPostExecute(List<JsonMyConcernListInfo> resultList) {

			// The dialog is dismissed before either branch, so it also closes on error or
			// cancellation.
			dialog.dismiss();
			// When the task reports itself cancelled, the fetched items are only appended to the
			// local store, and the list and adapter are left unchanged.
			if (isCancelled()) {
				Iterator<JsonMyConcernListInfo> iterator = resultList.iterator();
				while (iterator.hasNext()) {
					JsonMyConcernListInfo info = iterator.next();
					mMyConcernDao.insertMyConcern(info);
				}
			}

			else {
				if (resultList != null) {
					long timenow = System.currentTimeMillis();
					appconfig.setTimestamp_MyConcern(timenow);

					if (mData != null) {
						mData.clear();
					}

					// The cast holds only when the parser returns an ArrayList; the adapter then
					// shares this same list object.
					mData = (ArrayList<JsonMyConcernListInfo>) resultList;
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();

					// Replaces the stored copy by deleting all rows and then inserting each
					// fetched item in order.
					mMyConcernDao.deleteAllMyConcerns();
					Iterator<JsonMyConcernListInfo> iterator = resultList
							.iterator();
					while (iterator.hasNext()) {
						JsonMyConcernListInfo info = iterator.next();
						mMyConcernDao.insertMyConcern(info);
					}

				} else {
					Toast.makeText(MyConcernActivity.this.getBaseContext(),
							"服务器错误", Toast.LENGTH_SHORT).show();

				}

			}

		}
	}

}
