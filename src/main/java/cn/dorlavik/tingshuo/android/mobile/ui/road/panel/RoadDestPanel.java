/*
 * Shows the chosen destination at the top of the map, with its distance and time, a favourite
 * toggle and a close button. setDestination stores the name, detail and point, then refresh fills
 * the views with zero distance and time. refresh also reads the favourite state from the database
 * and makes the panel visible. showDistance can be called later with the real route length and
 * time. DestFavorListener and DestCloseListener work on this panel's package fields.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;

import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

/**
 * 目的地信息面板
 */
public class RoadDestPanel  {
	RoadMapFragment fragment;
	Context context;
	
	/**
	 * view
	 */
	TextView destText;
	TextView infoText;
	ImageView favorIcon;

	LinearLayout closeLayout;
	/**
	 * 顶部布局
	 */
	View topLayout;
	
	/**
	 * 当前目的地信息
	 */
	String destName,destDetail;
	LatLonPoint destPoint;
	
	/**
	 * Always shows two decimals and at least one integer digit. For example, 1234 m / 1000 = 1.234
	 * is shown as "1.23", and 0 as "0.00".
	 */
	DecimalFormat distanceFormat = new DecimalFormat("##0.00");
	
	/**
	 * A cached copy of the favourite state. DestFavorListener reloads it from the database before
	 * acting on it.
	 */
	boolean favored = false;
	
	/**
	 * 构造方法
	 * @param fragment
	 */
	public RoadDestPanel(RoadMapFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		bindViews();
	}
	
	/**
	 * 初始化布局
	 */
	private void bindViews() {
		View contentView= fragment.getView();
		
		topLayout = contentView.findViewById(R.id.layout_top_dest);
		
		destText = (TextView) contentView.findViewById(R.id.tv_dest);
		favorIcon = (ImageView) contentView.findViewById(R.id.iv_favor);
		infoText = (TextView) contentView.findViewById(R.id.tv_dest_info);
		closeLayout = (LinearLayout) contentView.findViewById(R.id.iv_dest_close);
		closeLayout.setOnClickListener(new DestCloseListener(this));
		favorIcon = (ImageView) contentView.findViewById(R.id.iv_favor);
	}
	
	/**
	 * 设置目的地
	 * @param name
	 * @param detail
	 * @param latLon
	 */
	public void setDestination(String name, String detail, LatLonPoint latLon){
		this.destName = name;
		this.destDetail = detail;
		this.destPoint = latLon;
		
		refresh(0,0);
	}
	
	public void showDistance(int length, int time){
		// Length is divided by 1000 and time by 60 to give kilometres and minutes. For example,
		// 12500 and 900 are shown as "12.50" and "15.00".
		String distance = distanceFormat.format(length/1000f);
		String minute = distanceFormat.format(time/60f);
		
		infoText.setText(distance+"公里 "+minute+"分钟");
	}
	
	/**
	 * 刷新面板
	 * @param length 距离
	 * @param time 所需时间
	 */
	private void refresh(int length, int time) {
		destText.setText(destName);
		
		showDistance(length, time);
		
		// destPoint must not be null, because the database lookup uses its coordinates.
		if (DBInstance.getInstance(context).getCollect(destPoint.getLatitude(), destPoint.getLongitude()) != null) {
			favored = true;
			favorIcon.setSelected(true);
		} else {
			favored = false;
			favorIcon.setSelected(false);
		}
		
		// Each refresh attaches a new listener, which replaces the previous one on the icon.
		favorIcon.setOnClickListener(new DestFavorListener(this));
		
		topLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏面板
	 */
	public void hide() {
		topLayout.setVisibility(View.GONE);
	}
}
