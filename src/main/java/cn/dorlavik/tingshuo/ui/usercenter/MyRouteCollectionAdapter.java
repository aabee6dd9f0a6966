/*
 * Adapter for saved routes that fills in each route's traffic state lazily. When a row is bound
 * and its item has no route state, getView asks the TSRouteStateKit singleton for a TMC route from
 * the start point to the end point and appends the item to mRequestQueue. Once the state arrives
 * through the tbtmessage broadcast, the item holds it, and later binds draw it stamped with the
 * time of that bind. registerRouteStateReceiver must be called before requests go out, and
 * unregisterRouteStateReceiver once, when the owner is destroyed.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonRouteInfo;
import cn.dorlavik.tingshuo.ui.map.RSKCallback;
import cn.dorlavik.tingshuo.ui.map.SPRouteStateView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rsk.TSGeoPoint;
import rsk.TSRouteInfo;
import rsk.TSRouteStateKit;

/**
 * Rows whose route state is not yet known send a TMC route request and queue their item.
 * RouteStateReceiver pairs each reply with the oldest queued item.
 */
public class MyRouteCollectionAdapter extends BaseAdapter{

	private static final String TAG = "MyRouteCollectionAdapter";
	private List<JsonRouteInfo> mData;
	private Context mContext;
	/**
	 * Shared across getView calls and reassigned on every call to the holder of the row being
	 * bound.
	 */
	ViewHolder holder = null;
	PolylineOptions route;
	RSKCallback tbtEventCallback = null;
	LatLng routeEnd;
	LatLng routeStart;
	private BroadcastReceiver broadcastReceiver;

	/**
	 * FIFO of items waiting for a route reply. Replies carry no position, so they are
	 * matched purely by arrival order.
	 */
	private List<JsonRouteInfo> mRequestQueue = new ArrayList<JsonRouteInfo>();
	
	public MyRouteCollectionAdapter(Context context, List<JsonRouteInfo> data){
		mContext = context;
		mData = data;
	}
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonRouteInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_route_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.singer_text);
			holder.updata_time = (TextView) convertView.findViewById(R.id.updata_time);
			holder.routeStateView = (SPRouteStateView) convertView.findViewById(R.id.view_route_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		JsonRouteInfo item = mData.get(position);
		
		TSRouteInfo routeinfo = item.getRouteStateInfo();
		
		// Each bind of an item that still lacks state sends another request and queues the item
		// again, so one item can sit in the queue more than once; each copy still consumes one
		// reply.
		if(routeinfo == null){
			TSRouteStateKit tbt = TSRouteStateKit.getInstance(); 
			ArrayList<TSGeoPoint> _points=new ArrayList<TSGeoPoint>();
			TSGeoPoint _startPoint=new TSGeoPoint();
			_startPoint.setLon(Double.parseDouble(item.getStartX()));
			_startPoint.setLat(Double.parseDouble(item.getStartY()));
			TSGeoPoint _endPoint=new TSGeoPoint();
			_endPoint.setLon(Double.parseDouble(item.getEndX()));
			_endPoint.setLat(Double.parseDouble(item.getEndY()));
			_points.add(_endPoint);
			   
			tbt.requestTmcRoute(_startPoint, _points);
			
			mRequestQueue.add(item); 
		}else {
			holder.routeStateView.setRouteInfo(routeinfo);
			holder.routeStateView.invalidate();
			// The time shown is when the row was bound, not when the state arrived; for example, a
			// bind at 9:05 shows 09:05.
			Date now = new Date();
			int hour = now.getHours();
			int minute = now.getMinutes();
	        String text = String.format("更新时间:%02d:%02d", hour,minute);
	        holder.updata_time.setText(text);
		}
		
		holder.title.setText(item.getTitle());
		
		return convertView;
	}
	
    public class ViewHolder {
        public TextView title;
        SPRouteStateView routeStateView;
        public TextView updata_time;
    }
    
    public void registerRouteStateReceiver()
    {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("cn.dorlavik.tingshuo.action.tbtmessage");
    	broadcastReceiver = new RouteStateReceiver();
    	mContext.registerReceiver(broadcastReceiver, filter);
    }
    
    public void unregisterRouteStateReceiver()
    {
    	//注销广播接收器
    	mContext.unregisterReceiver(broadcastReceiver);
    	broadcastReceiver = null;
    }
    
    private class RouteStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which falls to the default branch and leaves the queue
			// untouched.
			int msgid = intent.getIntExtra("msgid", -1);
			// msgid 0 is a finished request and 1 a failed one. Both consume the oldest queued
			// item, so the queue stays aligned with replies.
			switch (msgid) {
			case 0:
			{
				Log.d(TAG,"request route state ok");
				if(mRequestQueue.isEmpty())
					break;
				// An empty list drops the reply without dequeuing, so the queue head stays in
				// place for the next reply.
				if(mData.isEmpty())
					break;
				
				TSRouteStateKit tbtkit = TSRouteStateKit.getInstance(); 
				// The item queued with the request receives the state, even if rows have since moved.
				TSRouteInfo route = tbtkit.getCurrentRouteInfo();
				// With no current route the item is still dequeued but stays without state, so its
				// next bind sends a new request.
				if(route != null)
				{
					//设置路线数据
					mRequestQueue.get(0).setRouteStateInfo(route);
					// Redrawing rebinds the visible rows, and the updated item now takes the
					// non-null branch in getView.
					refreshListView();
				}
				mRequestQueue.remove(0);
			}
			break;	
			case 1:
			{
				Log.d(TAG,"request route state failed");
				if(mRequestQueue.isEmpty())
					break;
				if(mData.isEmpty())
					break;
				
				mRequestQueue.remove(0);
			}
			break;
			default:
				break;
			}
		}
    }
    
	private void refreshListView()
    {
  		notifyDataSetChanged();  	
    }	

}
