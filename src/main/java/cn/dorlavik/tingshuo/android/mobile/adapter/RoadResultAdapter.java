/*
 * Binds map POI search results, each with a numbered title, a description, and route and share
 * buttons. Only row 0 shows a broadcast label, and it uses the adapter's ttsMessage instead of the
 * POI snippet as its description. Route, broadcast and share taps go through per-row listener
 * classes that read listener, ttsMessage and adapterContext from this adapter and do nothing while
 * no RoadResultListener is set. getTrafficStatusText maps traffic codes to labels.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;

import com.amap.api.services.core.PoiItem;

public class RoadResultAdapter extends BaseItemAdapter<PoiItem> implements View.OnClickListener {

	public interface RoadResultListener {
		void onRouteClick(PoiItem item);

		void onBroadcastClick(String msg);

		void onShareClick(PoiItem item);
	}

	RoadResultListener listener;
	/**
	 * Holds the holder of the row bound most recently; each getView overwrites it.
	 */
	ViewHolder holder = null;
	/**
	 * Starts true, so row 0 can read "正在播报" before setSpeaking is ever called.
	 */
	boolean broadcasting = true;
	String ttsMessage = "";
	
	public RoadResultAdapter(Context context) {
		super(context);
		this.adapterContext = context;
	}

	public void setListener(RoadResultListener listener) {
		this.listener = listener;

}
	Context adapterContext;

	/**
	 * Does not refresh the list; the new state shows the next time row 0 is bound.
	 */
	public void setSpeaking(boolean broadcasting) {
		this.broadcasting = broadcasting;

	}

	public void setTtsMessage(String ttsMessage) {
		this.ttsMessage = ttsMessage;

	}
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.road_status_result_item, null);
			holder = new ViewHolder();
			holder.descriptionView = (TextView) convertView.findViewById(R.id.road_description_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.road_status_name);
			holder.broadcastView = (TextView) convertView.findViewById(R.id.tv_broad_around);
			holder.routeView = (TextView) convertView.findViewById(R.id.tv_route);
			holder.shareView = (ImageView) convertView.findViewById(R.id.road_status_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PoiItem poiItem = getItem(position);

		// Row 0 reads "正在播报" only while broadcasting and when its snippet is non-empty, otherwise
		// "点击可播报". Other rows hide the label, which matters for views recycled from row 0.
		if (position == 0) {
			if (broadcasting && !TextUtils.isEmpty(poiItem.getSnippet())) {
				holder.broadcastView.setText("正在播报");
				holder.broadcastView.setVisibility(View.VISIBLE);
			} else {
				holder.broadcastView.setVisibility(View.VISIBLE);
				holder.broadcastView.setText("点击可播报");
			}
		} else {
			holder.broadcastView.setVisibility(View.GONE);
		}
		// Example: position 0 with title X gives "1、X".
		holder.nameView.setText((position + 1) + "、" + poiItem.getTitle());

			LogUtil.error("  getSnippet",poiItem.getSnippet());
			LogUtil.error("  mTtsMsg",ttsMessage);
			if(position==0){
				holder.descriptionView.setText(ttsMessage);
			}else{
			holder.descriptionView.setText(poiItem.getSnippet());
			}
		
		holder.routeView.setOnClickListener(new RouteClickListener(this, poiItem));
		holder.broadcastView.setOnClickListener(new BroadcastClickListener(this));
		holder.shareView.setOnClickListener(new ShareClickListener(this, poiItem));
		return convertView;
	}


	static class ViewHolder {
		TextView nameView, broadcastView, routeView, 
				descriptionView ;
		ImageView shareView;
	}

	/**
	 * Example: "2" gives "缓行"; any other code, the empty string included, gives "未知", and a null
	 * argument throws.
	 */
	public static String getTrafficStatusText(String trafficValue) {
		return trafficValue.equals("1") ? "畅通" : trafficValue.equals("2") ? "缓行" : trafficValue.equals("3") ? "拥堵" : "未知";
	}


	@Override
	public void onClick(View view) {
	}
}
