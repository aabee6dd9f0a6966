/*
 * Lists the user's saved places. onCreate binds an adapter to the empty mData and starts a
 * background GET of the place list for AppConfig.user_id. The response is parsed by
 * JsonStationTool.PoiCollection off the main thread, then copied into mData on the main thread and
 * redrawn. Tapping a place only logs its id, coordinates and name.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.info.MyPoiCollectionInfo;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPoiCollectionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Same list object as mAdapter's data. It is refilled in place and never replaced.
	 */
	private ArrayList<MyPoiCollectionInfo> mData;
	private MyPoiCollectionAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("地点收藏");
		ActionSlideExpandableListView mlistView = (ActionSlideExpandableListView) findViewById(R.id.list_view);
		mData = new ArrayList<MyPoiCollectionInfo>();
		mAdapter = new MyPoiCollectionAdapter(MyPoiCollectionActivity.this,mData);
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(this);
		new LoadNetworkAsync().execute();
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MyPoiCollectionInfo poi = mData.get(position);
		LogUtil.e("mypoicollectionactivity",poi.getId()+ "    "+poi.getLatitude()+"           "+poi.getLongitude()+  poi.getName() );
	}

	private class LoadNetworkAsync extends AsyncTask<Void, Void, List<MyPoiCollectionInfo>>{

		@Override
		protected List<MyPoiCollectionInfo> doInBackground(Void... arg0) {
			QHttpClient client = new QHttpClient();
			// Stays null if the request throws, and that null still goes to the parser.
			String result = null;
			try {
				String url=new StringBuffer().append("http://api.radio-app.example/v3/poi/list?user_id="+AppConfig.user_id).toString();
			  result= client.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parsing runs here on the worker thread, not in onPostExecute.
			return  JsonStationTool.PoiCollection(result);
		}

		@Override
		protected void onPostExecute(List<MyPoiCollectionInfo> result) {
			if(!isCancelled()){
			// A null parse result shows a short toast and leaves the current rows as they are.
			if (result==null) {
				Toast.makeText(MyPoiCollectionActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
			}else{
				mData.clear();
				mData.addAll(result);
				mAdapter.notifyDataSetChanged();
				
			}
			
		}
	}}

}
