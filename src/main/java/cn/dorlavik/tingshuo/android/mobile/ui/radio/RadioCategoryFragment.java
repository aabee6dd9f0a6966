/*
 * Shows one radio catalog through a ViewFlipper with three children: the catalog list (child 0),
 * the stations of a chosen sub-catalog (child 1), and a loading view (child 2). On start, an
 * AsyncTask loads the current catalog. Its result fills catalogList either with sub-catalogs or,
 * for the local FM catalog, directly with stations. Tapping a sub-catalog starts a second task
 * that fills stationList. The more button opens a drop-down over catalogs that switches the
 * current catalog and reloads. The small listener classes in this package read and write the
 * package-private fields and flags kept here.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.CatalogAdapter2;
import cn.dorlavik.tingshuo.android.mobile.adapter.SimpleCatalogAdapter;
import cn.dorlavik.tingshuo.android.mobile.adapter.RadioCategoryDetailAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import java.io.Serializable;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class RadioCategoryFragment extends RoboFragment {
	
	@InjectView(R.id.search_image)
	ImageView searchButton;
	@InjectView(R.id.viewFlipper)
	ViewFlipper viewFlipper;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.listView)
	ListView catalogList;
	@InjectView(R.id.layout_category_title)
	LinearLayout titleLayout;
	@InjectView(R.id.btn_category_more)
	ImageView moreButton;
	@InjectView(R.id.layout_main)
	LinearLayout mainLayout;
	@InjectView(R.id.station_listView)
	ListView stationList;
	@InjectView(R.id.et_category_name)
	TextView titleText;
	
	/**
	 * catalogList gets one of these two adapters on each catalog load, chosen by isLocalFm;
	 * stationAdapter always stays on stationList.
	 */
	CatalogAdapter2 catalogAdapter;
	RadioCategoryDetailAdapter localStationAdapter;
	RadioCategoryDetailAdapter stationAdapter;
	
	/**
	 * Width of mainLayout in pixels, kept current by GlobalLayoutListener; it stays 0 until the
	 * first layout pass.
	 */
	int layoutWidth;
	
	/**
	 * catalog is the one loaded and titled; catalogs is the list offered in the drop-down, from
	 * which MoreItemClickListener picks a new catalog.
	 */
	Catalog catalog;
	List<Catalog> catalogs;
	
	
	private Downloader downloader;
	private PopupWindow moreWindow;
	
	/**
	 * At most one task of each kind is kept, because a new load cancels the previous one first.
	 */
	private CatalogLoadTask catalogTask;
	private StationLoadTask stationTask;
	
	/**
	 * inSubCatalog is true after a sub-catalog tap until back is pressed; isLocalFm is written by
	 * CatalogLoadTask on its worker thread; moreWindowShowing tracks whether the drop-down is
	 * open.
	 */
	boolean inSubCatalog = false;
	boolean isLocalFm = false;
	boolean moreWindowShowing = false;
	/**
	 * Task results: success, a response whose code is not 0, or an exception during the request.
	 */
	private static final int STATE_SUCCESS = 0;
	private static final int STATE_FAILURE = 1;
	private static final int STATE_ERROR = 2;
	
	
	/**
	 * Both values go into the arguments as Serializable, so catalogs must be a List that also
	 * implements Serializable, or the cast throws ClassCastException.
	 */
	public static Fragment newInstance(Catalog catalog, List<Catalog> catalogs) {
		Fragment fragment = new RadioCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("catalog", catalog);
		bundle.putSerializable("catalogs", (Serializable) catalogs);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_radio_category, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listener is added in onViewCreated and never removed, so layoutWidth is refreshed on
		// every layout pass before the more button is used.
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// With no arguments, catalog stays null.
		if (getArguments() != null) {
			catalog = (Catalog) getArguments().getSerializable("catalog");
			catalogs = (List<Catalog>) getArguments().getSerializable("catalogs");
		}
		
		searchButton.setOnClickListener(new SearchClickListener(this));
		
		backButton.setOnClickListener(new BackClickListener(this));
		
		moreButton.setOnClickListener(new MoreClickListener(this));
		
		catalogAdapter = new CatalogAdapter2(getActivity());
		localStationAdapter = new RadioCategoryDetailAdapter(getActivity());
		
		catalogList.setOnItemClickListener(new CatalogItemClickListener(this));
		
		stationAdapter = new RadioCategoryDetailAdapter(getActivity());
		stationList.setAdapter(stationAdapter);
		stationList.setOnItemClickListener(new StationItemClickListener(this));
		
		// Shows the loading child before the first load, which flips to child 0 when it ends.
		viewFlipper.setDisplayedChild(2);
		downloader = new Downloader();
		
		loadCatalogs();
	}
	
	void playStation(Station station) {
		// The type is compared with "radio" ignoring case, so "Radio" also plays live; any other
		// type takes the on-demand path, and a null type throws NullPointerException.
		if (station.getStation_type().equalsIgnoreCase("radio")) {
			RadioNavigator.getInstance((MainTabActivity) getActivity()).playRadioStation(station, station.getStation_id());
		} else {
			RadioNavigator.getInstance((MainTabActivity) getActivity()).playOnDemandStation(station, station.getStation_id());
		}
	}
	
	/**
	 * Does nothing when no window exists. It also drops the reference, so the next showMoreWindow
	 * builds a fresh window.
	 */
	final void dismissMoreWindow() {
		if(moreWindow != null) {
			moreWindow.dismiss();
			moreWindow = null;
			moreWindowShowing = false;
		}
	}
	
	@SuppressWarnings("deprecation")
	void showMoreWindow(int width) {
		if(getActivity() != null) {
			View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_radio_category_more, null);
			
			ListView listView = (ListView) popupView.findViewById(R.id.listView);
			SimpleCatalogAdapter catalogAdapter = new SimpleCatalogAdapter(getActivity(), catalogs);
			listView.setAdapter(catalogAdapter);
			
			moreWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			
			Logger2.error("Morgan", "fragment width: " + width);
			
			moreWindow.setWidth(width);
			moreWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.recommend_two_drop_down_normal));
			// Outside touches close the window only together with the background drawable set
			// above.
			moreWindow.setOutsideTouchable(true);
			moreWindow.setFocusable(true);
			moreWindow.setOnDismissListener(new MoreDismissListener(this));
			
			listView.setOnItemClickListener(new MoreItemClickListener(this));
			
			// PopupWindow keeps a single dismiss listener, so the one set after showing replaces
			// MoreDismissListener and is the one that runs.
			moreWindow.showAsDropDown(titleLayout);
			
			moreWindow.setOnDismissListener(new MoreWindowDismissListener(this));
			moreWindowShowing = true;
		}
	}
	
	final void loadCatalogs() {
		// cancel(true) may interrupt the worker, and a cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so a stale result never reaches the lists.
		if(catalogTask != null && !catalogTask.isCancelled()) {
			catalogTask.cancel(true);
			catalogTask = null;
		}
		
		catalogTask = new CatalogLoadTask();
		catalogTask.execute();
	}
	
	void loadStations(String catalogId) {
		if(stationTask != null && !stationTask.isCancelled()) {
			stationTask.cancel(true);
			stationTask = null;
		}
		
		stationTask = new StationLoadTask();
		stationTask.execute(catalogId);
	}
	
	/**
	 * The task's own catalogs field hides the fragment's, so a loaded sub-catalog list never
	 * replaces the drop-down's list.
	 */
	class CatalogLoadTask extends AsyncTask<Void, Void, Integer> {
		
		List<Station> stations;
		List<Catalog> catalogs;
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, and requires catalog to be non-null.
			titleText.setText(catalog.getName());
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				
				// The local FM catalog is recognised only by its exact name. Its request returns
				// stations for the user's city, while every other catalog returns sub-catalogs.
				if (catalog.getName().equals("本地FM")) {
					isLocalFm = true;
					ZHResponse<List<Station>> response = downloader.getStationByCatalogId(catalog.getCatalog_id(), UserPreferences.getInstance(getActivity()).getCityName());
					// A response code of 0 means success; any other code ends the task with
					// STATE_FAILURE.
					if (response.getCode() == 0) {
						stations = response.getData();
					} else {
						return STATE_FAILURE;
					}
				} else {
					isLocalFm = false;
					ZHResponse<List<Catalog>> response = downloader.getCatalogByCatalogId(catalog.getCatalog_id(), UserPreferences.getInstance(getActivity()).getCityName());
					if (response.getCode() == 0) {
						catalogs = response.getData();
					} else {
						return STATE_FAILURE;
					}
				}
				
			} catch(Exception e) {
				e.printStackTrace();
				return STATE_ERROR;
			}
			return STATE_SUCCESS;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// On failure or error the lists keep their contents, and the flipper leaves the loading
			// child for the catalog list.
			if (result == STATE_SUCCESS) {
				if (isLocalFm) {
					catalogList.setAdapter(localStationAdapter);
					localStationAdapter.setItems(stations);
					localStationAdapter.notifyDataSetChanged();
				} else {
					catalogList.setAdapter(catalogAdapter);
					catalogAdapter.setItems(catalogs);
					catalogAdapter.notifyDataSetChanged();
				}
			}
			viewFlipper.setDisplayedChild(0);
		}
	}
	
	/**
	 * On success it shows the station list and hides the more button, which BackClickListener
	 * makes visible again. On failure it returns to the catalog list.
	 */
	class StationLoadTask extends AsyncTask<String, Void, Integer> {
		
		List<Station> stations;
		
		@Override
		protected void onPreExecute() {
			viewFlipper.setDisplayedChild(2);
			
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			try {
				// params[0] is the catalog id passed by loadStations.
				String catalogId = params[0];
				ZHResponse<List<Station>> response = downloader.getStationByCatalogId(catalogId, UserPreferences.getInstance(getActivity()).getCityName());
				if (response.getCode() == 0) {
					stations = response.getData();
				} else {
					return STATE_FAILURE;
				}
			} catch(Exception e) {
				e.printStackTrace();
				return STATE_ERROR;
			}
			return STATE_SUCCESS;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (result == STATE_SUCCESS) {
				stationAdapter.setItems(stations);
				stationAdapter.notifyDataSetChanged();
				viewFlipper.setDisplayedChild(1);
				moreButton.setVisibility(View.INVISIBLE);
			} else {
				viewFlipper.setDisplayedChild(0);
			}
		}
	}
}
