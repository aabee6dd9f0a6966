/*
 * Lists the member activities of one station, whose id arrives as an intent extra, and reacts to
 * taps on them. onCreate binds an empty list to the adapter and starts a background task. That
 * task fetches the activities for AppConfig.user_id and the station id, appends them to the shared
 * list and refreshes the adapter. A tap on a row runs UserWikiApi with that row's fields when the
 * user is logged in, and otherwise opens the login screen for a result.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.MemberActivityApi;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.setting.UserWikiApi;
import cn.dorlavik.tingshuo.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ActivityList extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	
	/**
	 * This is the same list object handed to the adapter in onCreate, so rows appear when items
	 * are added here and notifyDataSetChanged is called; assigning a new list would detach it from
	 * the adapter.
	 */
	private List<JsonActivityInfo> mlistData;
	private ActivityListAdapter mAdatper;
	private String station_Id;
	/**
	 * Intent extra key that callers use to pass the station id; it is read once, in onCreate.
	 */
	public static final String STATION_ID = "station_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)this.findViewById(R.id.title_text)).setText("会员活动");
		ListView mlistview = (ListView) this.findViewById(R.id.activity_list_layout_listview);
		mlistview.setOnItemClickListener(this);
		mlistData = new ArrayList<JsonActivityInfo>();
		// Must be read before the task is started below, because doInBackground reads this field.
		station_Id = getIntent().getStringExtra(STATION_ID);
		mAdatper = new ActivityListAdapter(this, mlistData);
		mlistview.setAdapter(mAdatper);
		new LoadActivityListAsync().execute();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The tapped position is used directly as an index into mlistData, the list the adapter
		// was built on.
		if(AppConfig.getInstance(this).isLogined()){
			JsonActivityInfo info = mlistData.get(position);
			new UserWikiApi(this, UserWikiApi.ACTIVITY, info.pics, info.title, info.start_time, info.end_time, 
					"", info.apply_phone, info.apply_way, info.aid,info.payment_money,info.content).execute();
		}else{
			Intent intent = new Intent();
			intent.setClass(this, UserLogInActivity.class);
			// The tapped row is not stored, so after logging in the user has to tap the row again.
			this.startActivityForResult(intent, UserLogInActivity.REQUEST_CODE_USER_LOGIN);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private class LoadActivityListAsync extends AsyncTask<Void, Void, List<JsonActivityInfo>>{
		public LoadActivityListAsync(){
		}
		List<JsonActivityInfo> _data = new ArrayList<JsonActivityInfo>();
		@Override
		protected List<JsonActivityInfo> doInBackground(Void... params) {
			MemberActivityApi mAtivity = new MemberActivityApi();
			// Runs off the UI thread, and the result replaces _data rather than adding to it.
			_data = mAtivity.getMemberActivityList(AppConfig.user_id,station_Id);
			return _data;
		}
		@Override
		protected void onPostExecute(List<JsonActivityInfo> result) {
			// addAll appends to whatever is already shown; only the one run started in onCreate
			// feeds this list.
			if(!isCancelled()){
				mlistData.addAll(result);
				mAdatper.notifyDataSetChanged();
				
			}
		}
	}

}
