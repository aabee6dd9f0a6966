/*
 * Shows a bottom popup with three linked wheels for province, city and area, built from a
 * ProvinceData tree. initViews fills all three wheels from the first province and its first city.
 * After that, ProvinceScrollListener and CityScrollListener refill the lower wheels by reading
 * this object's shared lists and maps and calling its load methods. Each load method clears and
 * refills a WheelItem list for display and a name-keyed map back to the model object, so a wheel
 * position gives a name and the name gives the model. setListener stores a listener, and the
 * confirm button gets a PickerConfirmListener bound to this popup.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AddressPickerPopup {
	public interface OnAddressSelectedListener {
		void onAddressSelected(String provinceId, String provinceName, String cityId, String cityName, String areaId, String areaName);
	}

	OnAddressSelectedListener listener;
	PopupWindow popup;
	Activity activity;
	private RelativeLayout anchor;
	private Button confirmButton;
	WheelView provinceWheel, cityWheel, areaWheel;
	/**
	 * Maps are keyed by name. A duplicate name keeps only the last model put, while the list keeps
	 * both rows, so both rows resolve to that same model.
	 */
	Map<String, Province> provinceMap = new HashMap<String, Province>();
	Map<String, City> cityMap = new HashMap<String, City>();
	private Map<String, Area> areaMap = new HashMap<String, Area>();
	private CityWheelAdapter provinceAdapter;
	/**
	 * The scroll listeners replace these adapters after each reload.
	 */
	CityWheelAdapter cityAdapter, areaAdapter;
	/**
	 * Each adapter holds one of these lists by reference, and the load methods clear and refill
	 * them in place.
	 */
	List<WheelItem> provinces = new ArrayList<WheelItem>();
	List<WheelItem> cities = new ArrayList<WheelItem>();
	List<WheelItem> areas = new ArrayList<WheelItem>();
	ProvinceData data;
	/**
	 * One instance of each listener, registered once in initViews.
	 */
	OnWheelScrollListener provinceListener = new ProvinceScrollListener(this);
	OnWheelScrollListener cityListener = new CityScrollListener(this);

	/**
	 * Builds the whole view tree at once, so data must already hold at least one province, and the
	 * first province must have at least one city, because initViews reads index 0 of both lists.
	 */
	public AddressPickerPopup(Activity activity, RelativeLayout anchor, ProvinceData data) {
		this.activity = activity;
		this.anchor = anchor;
		this.data = data;
		initViews();
	}

	public void setListener(OnAddressSelectedListener l) {
		this.listener = l;
	}

	private void initViews() {
		// Inflated with no parent; the PopupWindow below supplies the width and height.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_province_city_popup_view, null);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provice);
		cityWheel = (WheelView) contentView.findViewById(R.id.city);
		areaWheel = (WheelView) contentView.findViewById(R.id.area);
		confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new PickerConfirmListener(this));

		// 初始化数据：
		// 1. 生成Provinces列表，并把索引放入map
		loadProvinces();
		// The starting index 0 matches the setCurrentItem(0) that follows.
		provinceAdapter = new CityWheelAdapter(activity, provinces, 0);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(0);
		provinceWheel.addScrollingListener(provinceListener);
		
		// 2.根据第一个Provinces, 生成Cities列表，并把索引放入map
		String selectProvinceName = provinces.get(0).name;
		Province proviceItem = provinceMap.get(selectProvinceName);
		loadCities(proviceItem);
		cityAdapter = new CityWheelAdapter(activity, cities, 0);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);
		cityWheel.addScrollingListener(cityListener);
		
		// 3.根据第一个City, 生成Areas列表，并把索引放入map
		String selectCityName = cities.get(0).name;
		City cityItem = cityMap.get(selectCityName);
		loadAreas(cityItem);
		areaAdapter = new CityWheelAdapter(activity, areas, 0);
		areaWheel.setViewAdapter(areaAdapter);
		areaWheel.setCurrentItem(0);
		
		
		// 设置弹出窗体的View和宽高
		popup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置弹出窗体的背景
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.recommend_two_dropdown_press));
		popup.setOutsideTouchable(false);
	}

	/**
	 * Calling this again replaces the entries rather than appending, because both structures are
	 * cleared first.
	 */
	public void loadProvinces() {
		List<Province> provinceItems = data.getProvince();
		provinces.clear();
		provinceMap.clear();
		for (Province province : provinceItems) {
			WheelItem item = new WheelItem(province.getId(), province.getName());
			provinces.add(item);
			provinceMap.put(province.getName(), province);
		}
	}

	/**
	 * province must be non-null. Only the cities are replaced; areas stay as they were, so every
	 * caller reloads areas right after.
	 */
	public void loadCities(Province province) {
		List<City> cityItems = province.getCity();
		cities.clear();
		cityMap.clear();
		for (City city : cityItems) {
			WheelItem item = new WheelItem(city.getId(), city.getName());
			cities.add(item);
			cityMap.put(city.getName(), city);
		}
	}

	/**
	 * A null city is allowed and gives an empty area wheel. ProvinceScrollListener passes null
	 * when the new province has no cities.
	 */
	public void loadAreas(City city) {
		areas.clear();
		areaMap.clear();
		if(city != null){
			List<Area> areaItems = city.getArea();
			for (Area area : areaItems) {
				WheelItem item = new WheelItem(area.getId(), area.getName());
				areas.add(item);
				areaMap.put(area.getName(), area);
			}
		}
	}

	/**
	 * Text adapter over one of the owner's WheelItem lists; it shows each item's name in a
	 * sans-serif face.
	 */
	public class CityWheelAdapter extends AbstractWheelTextAdapter {
		private List<WheelItem> items;
		private int selectedIndex;
		private int currentIndex;

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public CityWheelAdapter(Context context, List<WheelItem> items, int currentIndex) {
			super(context);
			this.items = items;
			this.selectedIndex = currentIndex;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Gives null for an index outside the list, e.g. index 3 on a three-item list.
			if ((index >= 0) && (index < items.size())) {
				WheelItem item = items.get(index);
				return item.name;
			}
			return null;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			this.currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Pairs a model id with its display name; the name is also the key into the owner's maps.
	 */
	class WheelItem {
		public WheelItem(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}

		String id;
		String name;
	}

	/**
	 * Places the popup at the bottom of the window that holds anchor, with no offset.
	 */
	public void show() {
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Does nothing if the popup is not currently showing.
	 */
	final void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
