/*
 * Shows a map and a list of POIs for a keyword in two stages. onCreate reads the keyword and
 * flags, picks a category code, and initMap sets up the map and starts a keyword search. In
 * onPoiSearched, a reply to that keyword query centres the camera on the first hit and starts a
 * 2000-metre nearby search around it; a reply to the nearby query fills the list. Each finished
 * camera move starts another nearby search around the new map centre. Activity lifecycle calls are
 * forwarded to the MapView, and a progress dialog is shown at each search start and hidden on each
 * reply.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.navigation.MapSupport;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class LocationSearchResultActivity extends RoboFragmentActivity implements AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {

	/**
	 * isHome and isSchool select the action label shown in each list row.
	 */
	public static void startSearch(Context context, String keyword, boolean isHome, boolean isSchool) {
		Intent intent = new Intent(context, LocationSearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("isHome", isHome);
		intent.putExtra("isSchool", isSchool);
		context.startActivity(intent);

	}
	
	/**
	 * isRoadStatus makes onCreate pick a different category code for both searches.
	 */
	public static void startRoadSearch(Context context, String keyword) {
		Intent intent = new Intent(context, LocationSearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("isRoadStatus", true);
		context.startActivity(intent);
	}
	
	@InjectView(R.id.btn_back)
	ImageView backButton;
	
	@InjectView(R.id.station_title)
	TextView titleView;
	
	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.mListView)
	ListView listView;
	
	String keyword;
	PreferenceHelper locationHelper;
	/**
	 * searchNearby sets this to 0 before each request; onPoiSearched replaces the list when it is
	 * 0 and appends otherwise.
	 */
	int pageIndex;
	ResultAdapter adapter;
	
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	/**
	 * query and suggestQuery are compared with each reply's query so onPoiSearched can tell the
	 * keyword stage from the nearby stage.
	 */
	private PoiSearch.Query query;
	private com.amap.api.services.poisearch.PoiSearch.Query suggestQuery;
	private PoiSearch poiSearch;
	private ProgressDialog progressDialog;
	
	boolean isHome = false;
	boolean isSchool = false;
	boolean isRoadStatus = false;
	
	/**
	 * Passed to the adapter in initViews; onPoiSearched reassigns the field to each nearby reply's
	 * list.
	 */
	List<PoiItem> poiItems = new ArrayList<PoiItem>();// poi数据
	
	String poiCategory = "";
	/**
	 * Passed as the city argument of both the keyword and the nearby queries.
	 */
	String cityName = UserPreferences.getInstance(this).getCityCode();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_search_result);

		keyword = getIntent().getStringExtra("keyword");
		isHome = getIntent().getBooleanExtra("isHome", false);
		isSchool = getIntent().getBooleanExtra("isSchool", false);
		isRoadStatus = getIntent().getBooleanExtra("isRoadStatus", false);
		// The chosen category code filters both the keyword and the nearby searches.
		if(isRoadStatus){
			poiCategory = "190301";
		}else{
			poiCategory = "060000";
		}

		locationHelper = new PreferenceHelper(this);
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is used; onResume,
		// onPause, onSaveInstanceState and onDestroy below forward the matching calls.
		mapView.onCreate(savedInstanceState);

		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	private void initViews() {
		
		this.backButton.setOnClickListener(new SearchResultBackListener(this));
		this.titleView.setText("选择位置");
		this.moreButton.setVisibility(View.INVISIBLE);
		
		this.adapter = new ResultAdapter(this, poiItems);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new SearchResultItemClickListener(this));
		initProgressDialog(); // 初始化加载条
		initMap();
	}
	
	private void initMap() {
		// The null check makes map setup run once, while searchPoi below runs on every call.
		if (aMap == null) {
			// Gestures and the camera listener are set only when MapSupport accepts the map.
			aMap = mapView.getMap();
			// ******如果AMap对象为null，说明设备不支持
			if(MapSupport.isSupported(this, aMap)) {
				// ******取得手势设置对象
				uiSettings = aMap.getUiSettings();
	
				// ******设置手势
				uiSettings.setZoomGesturesEnabled(true); // 是否支持缩放手势
				uiSettings.setScrollGesturesEnabled(true); // 是否支持滑动手势
				aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
			}
			
		}
		// The keyword search starts whether or not MapSupport accepts the map; without the camera
		// listener, map moves start no further searches.
		searchPoi();
	}

	/**
	 * Keyword search with the category code and city, page 0, at most 30 items; the stored query
	 * marks its reply in onPoiSearched.
	 */
	private void searchPoi() {
		showLoading();
		query = new PoiSearch.Query(keyword, poiCategory, cityName);
		query.setPageNum(0);// 设置查询页码
		query.setPageSize(30);// 设置每页最多返回多少条poiitem

		poiSearch = new PoiSearch(this, query);

		poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Does nothing once the activity is finishing. Searches with an empty keyword, filtered only
	 * by category and city, and limits results to a circle around point.
	 */
	protected void searchNearby(LatLonPoint point) {
		if (!this.isFinishing()) {
			showLoading();
			pageIndex = 0;

			suggestQuery = new com.amap.api.services.poisearch.PoiSearch.Query("",poiCategory, cityName);
			suggestQuery.setPageSize(30);// 设置每页多少条数据
			suggestQuery.setPageNum(pageIndex);// 设置查询第几页
			suggestQuery.setLimitDiscount(false);
			suggestQuery.setLimitGroupbuy(false);

			if (point != null) {
				poiSearch = new PoiSearch(this, suggestQuery);
				poiSearch.setOnPoiSearchListener(this);
				// The radius is 2000 metres around point.
				poiSearch.setBound(new PoiSearch.SearchBound(point, 2000, true));// 设置搜索的中心点以及半径，setDistanceSort-是否按照距离排序
				poiSearch.searchPOIAsyn();
			}
		}
	}


	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Hidden before any branch, so each reply closes the loading dialog.
		hideLoading();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) {// 是否是同一条
					if (result.getPois().size() > 0) {
						// The first hit drives both steps: for hits A, B, C the camera centres on
						// A at zoom 14 and the nearby search is centred on A.
						LatLonPoint lp = result.getPois().get(0).getLatLonPoint();
						Logger2.error("Alex", result.getPois().get(0).getTitle());
						LatLng ll = new LatLng(lp.getLatitude(), lp.getLongitude());
						// Zoom level 14 centred on the first keyword hit, when there is a map.
						if (aMap != null) {
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14f));// 设置当前地图显示为搜索到的第一条数据
						}
						searchNearby(lp);
					} else {
						ToastUtils.show(this, R.string.no_result);
					}
	
				} else if (result.getQuery().equals(suggestQuery)) {// 由附近搜索
					// A nearby reply: hits replace or extend the list depending on pageIndex.
					poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCitys = result.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems != null && poiItems.size() > 0) {
						if (pageIndex == 0) {
							adapter.setItems(poiItems);
						} else {
							adapter.addItems(poiItems);
						}
						adapter.notifyDataSetChanged();
					} else if (suggestionCitys != null && suggestionCitys.size() > 0) {
						ToastUtils.show(this, R.string.no_result);
					} else {
						ToastUtils.show(this, R.string.no_result);
					}
				}
			} else {
				ToastUtils.show(this, R.string.no_result);
			}
			
		} else if (rCode == 27) {
			ToastUtils.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.show(this, R.string.error_key);
		} else {
			ToastUtils.show(this, getString(R.string.error_other));
		}
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition pvg) {
		searchNearby(new LatLonPoint(pvg.target.latitude, pvg.target.longitude));
	}
	
	/**
	 * Created once in initViews; showLoading and hideLoading do nothing if it is still null.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
	}
	
	public void showLoading() {
		// The isShowing check keeps back-to-back searches from showing it twice.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	//---------------------------result adapter------------------------------//
	
	class ResultAdapter extends BaseItemAdapter<PoiItem> {

		public ResultAdapter(Context context, List<PoiItem> items) {
			super(context, items);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResultViewHolder viewHolder;
			if(convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_location_result_item, parent, false);
				
				viewHolder = new ResultViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
				viewHolder.goView = (TextView) convertView.findViewById(R.id.tv_go);
				convertView.setTag(viewHolder);
			
			} else {
				viewHolder = (ResultViewHolder) convertView.getTag();
			}
			
			PoiItem poiItem = getItem(position);
			// Numbering starts at 1, so position 0 with title T shows as "1、T".
			viewHolder.nameView.setText((position+1) + "、" + poiItem.getTitle());
			String adress = poiItem.getSnippet();
			if (adress == null) {
				adress = "中国";
			}
			viewHolder.detailView.setText(adress);
			// The action label is set only in home or school mode; otherwise the row keeps the
			// layout's own text.
			if(isHome) {
				viewHolder.goView.setText("设为家地点");
			} else if(isSchool) {
				viewHolder.goView.setText("设为公司地点");
			}
			
			return convertView;
		}
	}
	
	class ResultViewHolder {
		
		TextView nameView;
		
		TextView detailView;
		
		TextView goView;
	}
}
