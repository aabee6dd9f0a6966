package cn.dorlavik.tingshuo.android.mobile.ui.system;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarUnreadInfo;
import cn.dorlavik.tingshuo.android.mobile.task.car.CarUnreadTask;
import cn.dorlavik.tingshuo.android.mobile.ui.carclub.CarWebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.carclub.UnreadMessageWebView;
import cn.dorlavik.tingshuo.android.mobile.ui.carclub.UpCarClubSpeechActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.FMRadioDetailFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.NetRadioDetailFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.user.UserMainFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.BottomTabView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The home's content: one page above the tab bar. Tabs are counted from 0 as MainTabActivity and
 * the tab bar's listener count them: radio (the FM or network station page), road (the map), self
 * (the user centre) and car club (the topic list web page). The tab to start on comes from
 * MainTabActivity's "isRoad" extra, which SplashHandler fills with the default screen
 * (AppPreferences.getDefaultInterface: 0 radio, 1 road, 3 car club).
 */
public class MainContentFragment extends BaseFragment implements BottomTabView.TabSelectListener,
		View.OnClickListener, CarUnreadTask.CarUnreadListener {
	static final int TAB_RADIO = 0;
	static final int TAB_ROAD = 1;
	static final int TAB_SELF = 2;
	static final int TAB_CAR_CLUB = 3;

	int currentTab;
	/**
	 * "fm_fragment" for a live FM station, "radio_fragment" for a network station; pageArgs holds
	 * "station" (may be null) and "station_id".
	 */
	String pageTag;
	Bundle pageArgs;

	BottomTabView tabView;
	View pageContainer;
	View carClubLayout;
	WebView carClubWebView;

	/**
	 * stationType "radio" (any case) opens the FM page, anything else the network station page.
	 */
	public static Fragment newInstance(Station station, String stationId, String stationType, int tab) {
		MainContentFragment fragment = new MainContentFragment();
		Bundle args = new Bundle();
		args.putSerializable("station", station);
		args.putString("station_id", stationId);
		args.putString("station_type", stationType);
		args.putInt("tab", tab);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page opened before this runs wins over the arguments.
		if (pageTag == null) {
			Bundle args = getArguments();
			pageArgs = new Bundle();
			pageArgs.putSerializable("station", args.getSerializable("station"));
			pageArgs.putString("station_id", args.getString("station_id"));
			pageTag = "radio".equalsIgnoreCase(args.getString("station_type")) ? "fm_fragment" : "radio_fragment";
			currentTab = args.getInt("tab");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_content, container, false);
		pageContainer = view.findViewById(R.id.layout_page_container);
		carClubLayout = view.findViewById(R.id.layout_car_club);
		carClubWebView = (WebView) view.findViewById(R.id.webview_car_club);
		tabView = (BottomTabView) view.findViewById(R.id.bottom_tab_view);
		tabView.setOnTabSelectedListener(this);
		view.findViewById(R.id.btn_car_message).setOnClickListener(this);
		view.findViewById(R.id.btn_car_post).setOnClickListener(this);

		WebSettings settings = carClubWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		carClubWebView.setWebViewClient(new CarClubWebViewClient());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTab(currentTab);
	}

	/**
	 * Each time the home shows, the car-club tab's badge is fetched: comments and new topics since
	 * the car-club list was last left. The task hands its two strings on as the city name and
	 * city id of Downloader.getCarUnread.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UserPreferences prefs = UserPreferences.getInstance(getActivity());
		new CarUnreadTask(this, prefs.getCarCityName(), prefs.getCarCityId()).execute(prefs.getExitCarListTime());
	}

	@Override
	public void onResult(Integer retCode, CarUnreadInfo queryResult) {
		if (retCode == 0 && getActivity() != null) {
			((MainTabActivity) getActivity()).updateCarUnread(queryResult);
		}
	}

	/**
	 * Shows a station page on the radio tab, switching to that tab if another one is showing.
	 */
	public void openPage(String tag, Bundle bundle) {
		pageTag = tag;
		pageArgs = bundle;
		if (tabView != null) {
			showTab(TAB_RADIO);
		} else {
			currentTab = TAB_RADIO;
		}
	}

	/**
	 * Unread car-club messages show as a number on the car-club tab; with none, new topics show
	 * the plain dot; with neither the badge is hidden.
	 */
	public void updateCarRedIcon(CarUnreadInfo info) {
		if (info == null || tabView == null) {
			return;
		}
		tabView.setCarClubBadge(info.getMessage() <= 0 && info.getNew_topic() > 0, info.getMessage());
	}

	@Override
	public void onTabSelected(int tab) {
		showTab(tab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_car_message:
			startActivity(new Intent(getActivity(), UnreadMessageWebView.class));
			break;
		case R.id.btn_car_post:
			startActivity(new Intent(getActivity(), UpCarClubSpeechActivity.class));
			break;
		default:
			break;
		}
	}

	void showTab(int tab) {
		if (currentTab == TAB_CAR_CLUB && tab != TAB_CAR_CLUB) {
			UserPreferences prefs = UserPreferences.getInstance(getActivity());
			prefs.setExitCarListTime(String.valueOf(System.currentTimeMillis() / 1000));
			prefs.savePreferences();
		}
		currentTab = tab;
		tabView.selectTab(tab + 1);
		Fragment page = null;
		switch (tab) {
		case TAB_RADIO:
			page = createStationPage();
			break;
		case TAB_ROAD:
			page = new RoadMapFragment();
			break;
		case TAB_SELF:
			page = new UserMainFragment();
			break;
		default:
			break;
		}
		FragmentManager fm = getChildFragmentManager();
		Fragment current = fm.findFragmentById(R.id.layout_page_container);
		if (page != null) {
			fm.beginTransaction().replace(R.id.layout_page_container, page).commit();
		} else if (current != null) {
			fm.beginTransaction().remove(current).commit();
		}
		pageContainer.setVisibility(page != null ? View.VISIBLE : View.GONE);
		carClubLayout.setVisibility(page != null ? View.GONE : View.VISIBLE);
		// The station menu opens by swipe only on the radio tab.
		MainTabActivity activity = (MainTabActivity) getActivity();
		if (activity.slidingMenu != null) {
			activity.slidingMenu.setTouchModeAbove(tab == TAB_RADIO ? 0 : SlidingMenu.TOUCHMODE_NONE);
		}
		if (tab == TAB_CAR_CLUB) {
			loadCarClub();
		}
	}

	Fragment createStationPage() {
		Station station = (Station) pageArgs.getSerializable("station");
		String stationId = pageArgs.getString("station_id");
		if ("fm_fragment".equals(pageTag)) {
			return FMRadioDetailFragment.newInstance(station, stationId);
		}
		return NetRadioDetailFragment.newInstance(station, stationId);
	}

	void loadCarClub() {
		UserPreferences prefs = UserPreferences.getInstance(getActivity());
		String url = new Downloader().getCarIncidentListUrl("", prefs.getCityCode(), prefs.getCityName(), "",
				prefs.getLongitude(), prefs.getLatitude());
		carClubWebView.loadUrl(url);
	}

	/**
	 * A tapped topic opens in CarWebViewActivity: "comdetail" links as a topic with its comment
	 * bar, "compersonal" links as a personal page.
	 */
	void openCarClubPage(String url) {
		int type = CarWebViewActivity.PAGE_NONE;
		String topicId = "";
		String[] parts = url.split("/");
		for (int i = 0; i < parts.length - 1; i++) {
			if (parts[i].equals("comdetail")) {
				type = CarWebViewActivity.PAGE_COMMENT_DETAIL;
			}
			if (parts[i].equals("compersonal")) {
				type = CarWebViewActivity.PAGE_PERSONAL;
			}
			if (parts[i].equals("topic_id")) {
				topicId = parts[i + 1];
			}
		}
		startActivity(CarWebViewActivity.newIntent(getActivity(), url, type, topicId));
	}

	class CarClubWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.startsWith("http")) {
				openCarClubPage(url);
				return true;
			}
			return false;
		}
	}
}
