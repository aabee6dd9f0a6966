/*
 * Lists the topics the current user has joined. A background task fetches them from
 * StationTopicApi for AppConfig.user_id and writes each one into MyTopicDao, while a progress
 * dialog covers the load. The result then replaces mData on the main thread. Tapping a row opens
 * StationTopicContentActivity with that topic's station name, station id and topic id.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.StationTopicApi;
import cn.dorlavik.tingshuo.db.MyTopicDao;
import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;
import cn.dorlavik.tingshuo.ui.chat.StationTopicContentActivity;
import cn.dorlavik.tingshuo.ui.widget.SystemTimeData;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:我参与的话题 类(界面部分)
 * 
 */
public class MyTopicActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private List<JsonMyTopicInfo> mData;
	private MyTopicAdapter mAdapter;
	private MyTopicDao mMyTopicDao;
	private ProgressDialog dilog;
	SystemTimeData time = new SystemTimeData();

	String data = null;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout); 
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("我参与的话题");

		mData = new ArrayList<JsonMyTopicInfo>();
		ListView listView = (ListView) findViewById(R.id.activity_list_layout_listview);
		listView.setOnItemClickListener(this);
		// The task's onPostExecute runs on the main thread only after onCreate returns, so
		// mAdapter is set by the time it is used even though work() runs first.
		work();
		mAdapter = new MyTopicAdapter(this, mData);
		listView.setAdapter(mAdapter);
	}

	private void work() {
		// data is never assigned in this class, so its initial null is the value written here.
		TSApplication.helper.setString(data,
				PreferenceHelper.PreferenceType.my_topic_time);
		new LoadNetworkAsync().execute();
		// The dialog is created after execute, but onPostExecute cannot run before this
		// main-thread method returns, so dilog is set when dismiss is called.
		initDialog();
	}

	/**
	 * 
	 * @Description:加载时调用的Dialog
	 * 
	 */
	private void initDialog() {
		dilog = new ProgressDialog(this);
		dilog.setMessage("正在加载中，请稍候...");
		dilog.show();
	}

	private class LoadNetworkAsync extends
			AsyncTask<Void, Void, List<JsonMyTopicInfo>> {

		List<JsonMyTopicInfo> _mData;

		// 该方法会运行在后台线程中
		@Override
		protected List<JsonMyTopicInfo> doInBackground(Void... params) {
			// 从网络上获取数据
			StationTopicApi mStationTopicApi = new StationTopicApi();
			_mData = mStationTopicApi.getMyTopic(AppConfig.user_id);
			MyTopicDao mTopicDao = MyTopicDao.getInstance();
			for (int i = 0; _mData != null && i < _mData.size(); i++) {
				JsonMyTopicInfo info = _mData.get(i);
				mTopicDao.insertMyTopic(info);
			}
			// The fetched list travels through the _mData field rather than the return value, so
			// onPostExecute ignores its result argument.
			return null;
		};

		// 该方法会运行在调用者的线程中
		@Override
		protected void onPostExecute(List<JsonMyTopicInfo> result) {
			if (!isCancelled()) {
				dilog.dismiss();
				// A null fetch shows the toast, while an empty non-null list just clears the rows
				// with no message.
				if (_mData != null) {
					mData.clear();
					mData.addAll(_mData);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(MyTopicActivity.this, "你没有参与过的话题",
							Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent aintent = new Intent(MyTopicActivity.this,
				StationTopicContentActivity.class);
		aintent.putExtra("name", mData.get(position).station_name);
		aintent.putExtra("station_id", mData.get(position).station_id);
		aintent.putExtra("topic_id", mData.get(position).id);
		startActivity(aintent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
