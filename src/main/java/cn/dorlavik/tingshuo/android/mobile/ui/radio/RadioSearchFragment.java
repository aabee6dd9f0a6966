/*
 * Runs the station search screen. On start it fetches a grid of hot stations in the background,
 * and paged search results fill a pull-up list. Two AsyncTasks call the Downloader off the UI
 * thread, store their lists in fields and return a status code. onPostExecute then uses that code
 * to refresh an adapter and switch the ViewFlipper child. Listener classes keep a reference to the
 * fragment and call its package-private members to play a station, hide the keyboard or load the
 * next page. Starting either task cancels the one it replaces.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.RadioSearchAdapter;
import cn.dorlavik.tingshuo.android.mobile.adapter.StationGridAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.InputNetworkUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class RadioSearchFragment extends Fragment {

	/**
	 * These are used as child indices into viewFlipper, so they must match the order of its
	 * children.
	 */
	private static final int STATE_LOADING = 0;
	private static final int STATE_RESULT = 1;
	private static final int STATE_EMPTY = 2;

	ViewFlipper viewFlipper;

	GridView hotGrid;
	Button cancelButton;
	Button searchButton;
	PullToRefreshListView resultRefreshList;
	ListView resultListView;

	EditText searchEditText;

	/**
	 * Next result page to request. A value of 1 means the next load replaces the list, and each
	 * successful load raises it by one.
	 */
	int page = 1;
	String keyword;

	Downloader downloader;
	List<Station> hotStations;
	StationGridAdapter stationAdapter;
	List<Station> searchResults;
	RadioSearchAdapter searchAdapter;
	private SlidingMenu slidingMenu;

	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The sliding menu comes only from MainTabActivity. Opening it hides the keyboard through
		// SlidingMenuOpenedListener.
		if (activity instanceof MainTabActivity) {
			slidingMenu = ((MainTabActivity) activity).slidingMenu;
			if (slidingMenu != null) {
				slidingMenu.setOnOpenedListener(new SlidingMenuOpenedListener(this));
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener stops the menu from calling into a detached fragment.
		if (slidingMenu != null) {
			slidingMenu.setOnOpenedListener(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_radio_search, container,
				false);
		TextView searchLabelTextView = (TextView) view
				.findViewById(R.id.search_label);
		searchLabelTextView.setVisibility(View.GONE);

		// Title Views
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		cancelButton.setVisibility(View.VISIBLE);
		searchButton = (Button) view.findViewById(R.id.btn_search);
		searchButton.setVisibility(View.VISIBLE);
		searchEditText = (EditText) view.findViewById(R.id.et_search_word);
		searchEditText.setVisibility(View.VISIBLE);
		searchEditText.setEnabled(true);

		// ViewFlipper
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

		// Hot Grid
		hotGrid = (GridView) view.findViewById(R.id.gridView);
		// Search Layout
		resultRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.listView);

		Logger2.error("Morgan", "RadioSearchFragment onCreateView");
		EventLogReporter.getInstance(getActivity()).reportEvent(EventLogReporter.EVENT_HOME);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hot Station GridView Settings
		stationAdapter = new StationGridAdapter(getActivity());
		// Adapters and listeners are attached here because onCreateView has already stored the
		// views they need.
		hotGrid.setAdapter(stationAdapter);
		hotGrid.setOnItemClickListener(new SearchItemClickListener(this));

		// Search Result ListView Settings
		resultRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Only pull-up is enabled, so this listener only ever loads further pages.
		resultRefreshList.setOnRefreshListener(new SearchRefreshListener(this));
		resultListView = resultRefreshList.getRefreshableView();
		searchAdapter = new RadioSearchAdapter(getActivity());
		resultListView.setAdapter(searchAdapter);
		resultListView.setOnItemClickListener(new ResultItemClickListener(this));

		cancelButton.setOnClickListener(new CancelSearchClickListener(this));
		searchEditText.addTextChangedListener(searchTextWatcher);

		// Must exist before loadHotStations() below, since both tasks call it from their
		// background threads.
		downloader = new Downloader();

		// Child 2 stays shown until the hot stations arrive, and a failed fetch leaves it in
		// place.
		viewFlipper.setDisplayedChild(STATE_EMPTY);
		loadHotStations();
	}

	final void playStation(Station station) {
		// A type of "radio", in any case, opens the live player, and every other type opens
		// on-demand. The station type must be non-null.
		if (station.getStation_type().equalsIgnoreCase("radio")) {
			RadioNavigator.getInstance((MainTabActivity) getActivity())
					.playRadioStation(station, station.getStation_id());
		} else {
			RadioNavigator.getInstance((MainTabActivity) getActivity())
					.playOnDemandStation(station, station.getStation_id());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger2.error("Morgan", "RadioSearchFragment onDestoryView");
	}

	final void hideKeyboard() {
		// getActivity() is null once the fragment is detached, and then there is nothing to hide.
		if (getActivity() != null) {
			InputNetworkUtils.hideSoftInput(getActivity(), searchEditText);
		}
	}

	final void searchNextPage() {
		// Cancelling the previous task drops its result, since AsyncTask skips onPostExecute for a
		// cancelled task. The new task reads the current keyword and page.
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
			searchTask = null;
		}
		searchTask = new SearchStationsTask();
		searchTask.execute(new String[] {});
	}

	private HotStationsTask hotStationTask;

	private void loadHotStations() {
		// Uses the same cancel-and-replace pattern as searchNextPage().
		if (hotStationTask != null && !hotStationTask.isCancelled()) {
			hotStationTask.cancel(true);
			hotStationTask = null;
		}
		hotStationTask = new HotStationsTask();
		hotStationTask.execute();
	}

	/**
	 * Fetches the hot-station list off the UI thread and fills the grid on success.
	 */
	class HotStationsTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return fetchHotStations(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onHotStationsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
		}

		// 0: loaded, 1: server returned an error code, 2: request failed
		protected Integer fetchHotStations(Void... params) {
			// Runs on the background thread. hotStations is written here and read in
			// onHotStationsLoaded on the UI thread once the task finishes.
			try {
				ZHResponse<List<Station>> response = downloader
						.getHotStation();
				if (response.getCode() == 0) {
					hotStations = response.getData();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;

		}

		protected void onHotStationsLoaded(Integer state) {
			// Only success touches the UI. Codes 1 and 2 leave the grid and the flipper as they
			// were.
			if (state == 0) {
				stationAdapter.setItems(hotStations);
				stationAdapter.notifyDataSetChanged();
				viewFlipper.setDisplayedChild(STATE_LOADING);
			}
		}
	}

	private SearchStationsTask searchTask;

	/**
	 * Loads one page of search results for the current keyword and page.
	 */
	class SearchStationsTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return fetchSearchStations(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onSearchLoaded(result);
		}

		@Override
		protected void onPreExecute() {
		}

		// 0: loaded, 1: server returned an error code, 2: request failed
		protected Integer fetchSearchStations(String... params) {
			try {
				// keyword and page are read as fields when the background work runs, not when the
				// task was created.
				ZHResponse<List<Station>> response = downloader
						.searchStation(keyword, page);
				if (response.getCode() == 0) {
					searchResults = response.getData();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;

		}

		protected void onSearchLoaded(Integer state) {
			// Ends the pull-up refresh spinner on any result, so a failed page can be pulled again.
			resultRefreshList.onRefreshComplete();
			if (state == 0) {
				// Page 1 replaces the list. Later pages append.
				if (page == 1) {
					searchAdapter.setItems(searchResults);
				} else {
					searchAdapter.addItems(searchResults);
				}
				// Incremented only on success, so a failed page is requested again on the next
				// pull. For example, after page 1 loads, page is 2 and the next pull appends page
				// 2.
				page++;
				searchAdapter.notifyDataSetChanged();
				viewFlipper.setDisplayedChild(STATE_RESULT);
			}
		}
	}

}
