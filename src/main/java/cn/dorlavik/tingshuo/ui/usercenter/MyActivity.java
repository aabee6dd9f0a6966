/*
 * Lists the activities the current user has joined. onCreate writes a preference value, then a
 * background task loads the list from MemberActivityApi.getMyActivity for AppConfig.user_id. The
 * results replace the contents of the list shared with the adapter. Tapping a row hands that
 * activity's fields to UserWikiApi in ACTIVITY mode, which checks the profile's phone number
 * before opening the participation screen.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.MemberActivityApi;
import cn.dorlavik.tingshuo.db.ActivityDao;
import cn.dorlavik.tingshuo.db.MyTopicDao;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;
import cn.dorlavik.tingshuo.ui.chat.ActivityListAdapter;
import cn.dorlavik.tingshuo.ui.setting.UserWikiApi;
import cn.dorlavik.tingshuo.ui.widget.SystemTimeData;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * The adapter holds this same list object, so it must be changed in place rather than
	 * reassigned.
	 */
	private List<JsonActivityInfo> mData;
	private ActivityListAdapter mAdapter;
	
	private ActivityDao mActivityDao;

	SystemTimeData time = new SystemTimeData();
	/**
	 * Never assigned in this class, so work() stores null under my_topic_time.
	 */
	String data = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("我参与的活动");
		mData = new ArrayList<JsonActivityInfo>();
		ListView listView =  (ListView)findViewById(R.id.activity_list_layout_listview);
		listView.setOnItemClickListener(this);
		mAdapter = new ActivityListAdapter(this, mData);
		listView.setAdapter(mAdapter);
		work();
	}
	private void work(){
		TSApplication.helper.setString(data, PreferenceHelper.PreferenceType.my_topic_time);
		(new LoadNetworkAsync()).execute();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		}
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mData directly, which is valid because the adapter displays that
		// same list.
		JsonActivityInfo info = mData.get(position);
		(new UserWikiApi(this, UserWikiApi.ACTIVITY,info.pics, info.title, info.start_time, info.end_time, "", info.apply_phone, info.apply_way, 
				info.aid, info.payment_money, info.content)).execute();
	}
    private class LoadNetworkAsync extends AsyncTask<Void, Void, List<JsonActivityInfo>>{
        
    	List<JsonActivityInfo> _mData = null;
        @Override
        protected List<JsonActivityInfo> doInBackground(Void... params) {
        	MemberActivityApi mMemberActivityApi = new MemberActivityApi();
        	// Uses the static user id, so the network call runs off the UI thread and needs a
        	// logged-in user.
        	_mData = mMemberActivityApi.getMyActivity(AppConfig.user_id);
        	MyTopicDao.getInstance();
        	return _mData;
        }
        @Override
        protected void onPostExecute(List<JsonActivityInfo> result) {
        	// A cancelled task leaves the list untouched.
        	if(!isCancelled()){
                mData.clear();
                // clear followed by addAll keeps the list object the adapter holds;
                // notifyDataSetChanged then redraws the rows.
                mData.addAll(result);
                
                
                mAdapter.notifyDataSetChanged();
                
                
            }
        }
    }
}
