/*
 * Shows the current user's station studios as a list and opens StationTopicContentActivity for a
 * tapped row. When the activity is created, work() checks the network, shows a progress dialog and
 * runs LoadTopicListAsync, which fetches the list for AppConfig.user_id off the main thread.
 * Results are copied into mData, the list the adapter shares. A pull on the RefreshableView
 * repeats the load without the dialog.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.StationStadioApi;
import cn.dorlavik.tingshuo.info.JsonStationStudioListInfo;
import cn.dorlavik.tingshuo.ui.widget.RefreshableView;
import cn.dorlavik.tingshuo.ui.widget.SystemTimeData;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class StationTopicListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private StationTopicListFragmentAdapter mAdapter;
	/**
	 * This is the same list object the adapter reads, so loads refill it in place instead of
	 * assigning a new list.
	 */
	private List<JsonStationStudioListInfo> mData;
	SystemTimeData time = new SystemTimeData();
	String data = null;
	private ProgressDialog dilog;
	private RefreshableView refreshableView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.station_bbs_layout, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		mData = new ArrayList<JsonStationStudioListInfo>();
		// Starting the load before mAdapter exists works because onPostExecute is posted to the
		// main thread. It runs only after this method has set mAdapter below.
		work();
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		mAdapter = new StationTopicListFragmentAdapter(getActivity(), mData);
		listView.setAdapter(mAdapter);
		
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
		refreshableView.finishRefreshing();
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() { 
			// Each pull starts a new load, then closes the header after a fixed 3000 ms; the load
			// updates the list whenever it finishes.
			public void onRefresh() {
					// 加载数据
					new LoadTopicListAsync().execute();
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					refreshableView.finishRefreshing();
			}
		}, 0);
	}
	
	private void work(){
		TSApplication.helper.setString(data, PreferenceHelper.PreferenceType.station_topic_list_time);
		// When offline, only a toast appears: there is no dialog and no load, so dilog stays null
		// until a later check passes.
		if (!ToolUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
			return;		
		}else {
			initDialog();
			new LoadTopicListAsync().execute();
		}
	
	}
	
	private void initDialog() {
		dilog = new ProgressDialog(getActivity());
		dilog.setMessage("正在加载中，请稍候...");
		dilog.show();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = getActivity();
		Intent aintent = new Intent(activity,StationTopicContentActivity.class);
		// position indexes mData, the same list the adapter shows, so the row and the record
		// always agree.
		aintent.putExtra("name", mData.get(position).name);
		aintent.putExtra("station_id", mData.get(position).id);
		startActivity(aintent);
	
	}
	
	
private class LoadTopicListAsync extends AsyncTask<Void, Void, List<JsonStationStudioListInfo>> {
		
		StationStadioApi mApi = null;
		List<JsonStationStudioListInfo> _mData = new ArrayList<JsonStationStudioListInfo>();
		@Override
		protected List<JsonStationStudioListInfo> doInBackground(Void... params) {
			mApi = new StationStadioApi();
			
				_mData = mApi.getStationStudioList(AppConfig.user_id);
			
			return _mData;
		}

		@Override
		protected void onPostExecute(List<JsonStationStudioListInfo> result) {
			if (!isCancelled()) {
				// A null result counts as a failed request. The toast needs the fragment still
				// attached, and the dialog is dismissed either way.
				if (result == null) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_SHORT).show();
					}
					if (dilog != null) {
						dilog.dismiss();
					}
				} else {
					mData.clear();
					mData.addAll(result);
					mAdapter.notifyDataSetChanged();
					if (dilog != null) {
						dilog.dismiss();
					}
				}
			}
		}
	}
	
}
