/*
 * Shows the user's saved routes in a slide-expandable list loaded from MyRouteDao. Each row can
 * either delete its route or send the route's end point out as a player_go_poi broadcast. The
 * adapter registers its route-state receiver in onCreate and the activity unregisters it in
 * onDestroy, so these two calls must stay paired. The back button closes the screen and broadcasts
 * tbtcloseroute. mData is the same list the adapter shows, so removing from it and then calling
 * notifyDataSetChanged keeps rows and data in step.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.MyRouteDao;
import cn.dorlavik.tingshuo.info.JsonRouteInfo;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rsk.TSGeoPoint;
import rsk.TSRouteStateKit;

public class MyRouteCollectionActivity extends Activity implements View.OnClickListener{
	
	private ArrayList<JsonRouteInfo> mData;
	private MyRouteDao mDao;
	private MyRouteCollectionAdapter mAdapter;

	public static int REQUEST_CODE_ROUTE_TMC = 8000;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("路线收藏");
		mDao = new MyRouteDao();
		//获取所有收藏的路线
		mData = (ArrayList<JsonRouteInfo>) mDao.fetchAllMyRoutes();
		//创建listview
		ActionSlideExpandableListView mlistView = (ActionSlideExpandableListView)findViewById(R.id.list_view);
		//创建路线列表的适配器
		mAdapter = new MyRouteCollectionAdapter(this, mData);
		// Registers the adapter's receiver before any row is bound, so replies to route requests
		// sent from getView are caught; onDestroy undoes this.
		mAdapter.registerRouteStateReceiver();
		mlistView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
        //设置数据
		mlistView.setAdapter(mAdapter,R.id.toggle_view,R.id.expandable_layout);
		//设置收藏路线
		mlistView.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener()
		{
			@Override
			public void onClick(View listView, View buttonview, int position) {
				if(R.id.btn_delete == buttonview.getId())
				{
					// The row is removed from mData only in the branch that shows the success
					// toast; either way the list is redrawn afterwards.
					if(!mDao.deleteMyRoute(mData.get(position).getStrId())){
						// 删除数据成功的话，就更新数据
						Toast.makeText(MyRouteCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						mData.remove(position);
					}else{
						Toast.makeText(MyRouteCollectionActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
					}
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					// finish() only schedules the close, so mData is still set when the item is
					// read below; onDestroy clears it later.
					finish();
					//获取点击的路线
					JsonRouteInfo item = mData.get(position);
					Intent intent = new Intent("cn.dorlavik.tingshuo.action.player_go_poi");
					intent.putExtra("title", item.getTitle());
					intent.putExtra("snippet", "");
					// End coordinates are stored as strings; a value that is not a number makes
					// parseDouble throw before the broadcast is sent.
					double lon = Double.parseDouble(item.getEndX());
					double lat = Double.parseDouble(item.getEndY());
					intent.putExtra("longitude", lon);
					intent.putExtra("latitude", lat);
					sendBroadcast(intent);
				}
			}
		},R.id.btn_favoriteroute, R.id.btn_delete);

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
	public void onDestroy() {
	super.onDestroy();
	//数据解除绑定
	mAdapter.unregisterRouteStateReceiver();
	mData =  null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
				finish();
				Intent intent = new Intent("cn.dorlavik.tingshuo.action.tbtcloseroute");
				sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
	
	protected void test(TSRouteStateKit tsRouteKit){

		List<ArrayList<TSGeoPoint>> listGeoPoint = new ArrayList<ArrayList<TSGeoPoint>>();
		
			TSGeoPoint _startPoint=new TSGeoPoint();
			_startPoint.setLon(116.292102);
			_startPoint.setLat(40.034138);
			TSGeoPoint _endPoint=new TSGeoPoint();
			_endPoint.setLon(116.425606);
			_endPoint.setLat(40.022224); 
			ArrayList<TSGeoPoint> endsPoints = new ArrayList<TSGeoPoint>();
		
					// listGeoPoint was just created empty, so this branch always runs and
					// endsPoints ends up holding the single end point.
					if(listGeoPoint.size() == 0){
						endsPoints.add(_endPoint);	
					
					}								
				
				tsRouteKit.requestTmcRoute(_startPoint, endsPoints);
	 }
	
}
