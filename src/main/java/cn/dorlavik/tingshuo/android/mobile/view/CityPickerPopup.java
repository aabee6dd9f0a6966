/*
 * Builds a bottom popup with three cascading wheels (province, city, area) filled from a
 * ProvinceData. initView loads the provinces, then the cities of the first province, then the
 * areas of its first city, and gives each wheel its own adapter at entry 0. The province and city
 * wheels carry scroll listeners that refill the lower name lists and reset those wheels to entry
 * 0. The package-visible name lists, maps and wheels are shared state that those listeners and
 * ConfirmClickListener read to turn wheel positions back into names for OnCitySelectedListener.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.city.Area;
import cn.dorlavik.tingshuo.android.mobile.model.city.City;
import cn.dorlavik.tingshuo.android.mobile.model.city.Province;
import cn.dorlavik.tingshuo.android.mobile.model.city.ProvinceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class CityPickerPopup {
	Activity activity;
	PopupWindow popupWindow;
	private RelativeLayout parentLayout;
	private Button confirmButton;
	WheelView provinceWheel;
	WheelView cityWheel;
	WheelView areaWheel;
	private ListWheelAdapter provinceAdapter;
	/**
	 * Name-to-object lookups. If two entries share a name, the later one replaces the earlier here
	 * but both stay in the name list, so both wheel positions resolve to the later object.
	 */
	Map<String,Province> provinceMap = new HashMap<String, Province>();
	Map<String,City> cityMap = new HashMap<String,City>();
	private Map<String,Area> areaMap = new HashMap<String,Area>();
	/**
	 * Each list's order matches its wheel's item index. ConfirmClickListener and the scroll
	 * listeners turn a wheel's current item into a name through these lists.
	 */
	List<String> provinceNames = new ArrayList<String>();
	List<String> cityNames = new ArrayList<String>();
	List<String> areaNames = new ArrayList<String>();
	ListWheelAdapter cityAdapter;
	ListWheelAdapter areaAdapter;
	/**
	 * May stay null. ConfirmClickListener then reports nothing but still closes the popup.
	 */
	OnCitySelectedListener citySelectedListener;
	OnWheelScrollListener provinceChangeListener = new ProvinceChangeListener(this);
	OnWheelScrollListener cityChangeListener = new CityChangeListener(this);
	ProvinceData provinceData;
	
	public CityPickerPopup(Activity activity,RelativeLayout parentLayout,ProvinceData provinceData){
		this.activity = activity;
		this.parentLayout = parentLayout;
		this.provinceData = provinceData;
		initView();
	}
	
	public void setOnCitySelectedListener(OnCitySelectedListener citySelectedListener){
		this.citySelectedListener = citySelectedListener;
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = null;
		view = inflater.inflate(R.layout.layout_province_city_popup_view, null);
		
		provinceWheel = (WheelView)view.findViewById(R.id.provice);
		cityWheel = (WheelView)view.findViewById(R.id.city);
		areaWheel = (WheelView)view.findViewById(R.id.area);
		
		confirmButton = (Button)view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
		// Must run before provinceNames.get(0) below. With no provinces, that get throws
		// IndexOutOfBoundsException.
		loadProvinces();

		provinceAdapter= new ListWheelAdapter(activity, provinceNames,0);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(0);
		provinceWheel.addScrollingListener(provinceChangeListener);
		
		String province = provinceNames.get(0);
		Province province2 = provinceMap.get(province);
		loadCities(province2);

		cityAdapter = new ListWheelAdapter(activity, cityNames, 0);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);
		
		cityWheel.addScrollingListener(cityChangeListener);
		
		
		// Needs the first province to have at least one city, or this get throws
		// IndexOutOfBoundsException.
		String city = cityNames.get(0);
		City city2 = cityMap.get(city);
		loadAreas(city2);
		
		areaAdapter = new ListWheelAdapter(activity, areaNames, 0);
		areaWheel.setViewAdapter(areaAdapter);
		areaWheel.setCurrentItem(0);
		
		// Full width, content height. The final true makes the popup focusable.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		
		Drawable d=activity.getResources().getDrawable(R.drawable.recommend_two_dropdown_press);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(false);
	}
	
	/**
	 * Rebuilds both province structures from scratch. Clearing first keeps the lists and maps from
	 * growing across calls.
	 */
	public void loadProvinces(){
		List<Province> provinces = provinceData.getProvince();
		provinceNames.clear();
		provinceMap.clear();
		for(Province p : provinces){
			provinceNames.add(p.getName());
			provinceMap.put(p.getName(), p);
		}
	}
	
	/**
	 * The province must not be null, because getCity is called on it directly. Contrast this with
	 * loadAreas, which accepts null.
	 */
	public void loadCities(Province province){
		List<City> cities = province.getCity();
		cityNames.clear();
		cityMap.clear();
		for(City city : cities){
			cityNames.add(city.getName());
			cityMap.put(city.getName(), city);
		}
	}
	/**
	 * A null city leaves the area list and map empty, so the area wheel shows nothing and confirm
	 * reports an empty area name.
	 */
	public void loadAreas(City city){
		areaNames.clear();
		areaMap.clear();
		if(city!=null){
			List<Area> areas = city.getArea();
			for(Area area : areas){
				areaNames.add(area.getName());
				areaMap.put(area.getName(), area);
			}
		}
	}
	
	/**
	 * Anchored to the bottom of parentLayout's window with zero offsets.
	 */
	public void show(){
		popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Does nothing when the popup was never built or is already hidden, so repeated button taps
	 * are harmless.
	 */
	final void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public interface OnCitySelectedListener{
		public void onCitySelected(String province,String city,String area); 
	}
	
	/**
	 * Inner class over the generic String adapter. Because it is inner, the listeners create it
	 * with the popup.new syntax.
	 */
	public class ListWheelAdapter extends cn.dorlavik.tingshuo.android.mobile.view.ListWheelAdapter<String>{
		// Selected item
		private int selectedIndex;
		private int currentPosition;
		/**
		 * Constructor
		 * @param selectedIndex 初始化选中的项
		 */
		public ListWheelAdapter(Context context, List<String> items,int selectedIndex) {
			super(context, items);
			this.selectedIndex = selectedIndex;
		}
		
		public void setSelectedIndex(int selectedIndex){
			this.selectedIndex = selectedIndex;
		}
		
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		public View getItem(int position, View convertView, ViewGroup parent) {
			// Records the last position the wheel asked to render before delegating to the base
			// adapter.
			currentPosition = position;
			return super.getItem(position, convertView, parent);
		}
	}
}
