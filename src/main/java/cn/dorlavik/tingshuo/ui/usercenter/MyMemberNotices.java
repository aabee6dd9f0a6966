/*
 * Shows the signed-in member's notifications in a list. onCreate sets the title and back button,
 * starts a background fetch through MemberActivityApi for AppConfig.user_id, and binds an adapter
 * to mListData. When the fetch ends, its result replaces the list contents and the adapter is told
 * to redraw.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.MemberActivityApi;
import cn.dorlavik.tingshuo.info.JsonNotificationInfo;
import cn.dorlavik.tingshuo.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MyMemberNotices  extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Shared with mAdapter by reference, so it is refilled in place rather than replaced.
	 */
	private List<JsonNotificationInfo> mListData;
	private MyMemberNoticesAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		mListData = new ArrayList<JsonNotificationInfo>();
		ListView listview = (ListView)findViewById(R.id.activity_list_layout_listview);
		
		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("会员通知");
		// The task starts before mAdapter exists, but onPostExecute runs on the main thread only
		// after onCreate returns, so mAdapter is set by then.
		new LoadNoticsAsync().execute();
		mAdapter = new MyMemberNoticesAdapter(this,mListData);
		listview.setAdapter(mAdapter);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
			default:
				break;
		}
	}
	private class LoadNoticsAsync extends AsyncTask<Void, Void, List<JsonNotificationInfo>>{
		
		List<JsonNotificationInfo> _data = new ArrayList<JsonNotificationInfo>();
		@Override
		protected List<JsonNotificationInfo> doInBackground(Void... arg0) {
			MemberActivityApi mMem = new MemberActivityApi();
			_data = mMem.getMemberNotificationList(AppConfig.user_id,"");
			return _data;
		}
		
	
		@Override
		protected void onPostExecute(List<JsonNotificationInfo> result) {
			if(!isCancelled()){
				// Clear and addAll keep the list object the adapter holds, so the adapter sees the
				// new rows once notified.
				mListData.clear();
				mListData.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
			
		}
		} 

}
