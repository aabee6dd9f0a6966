/*
 * Builds the radio menu screen from a single recommendation download. The screen has a rotating
 * banner pager with dot indicator, three fixed banners, recommended station groups and a catalog
 * grid. onActivityCreated wires listeners and image options, then starts RecommendLoadTask, which
 * stores recommend and banners. On success each section is filled from those fields in turn.
 * Banner rotation is a chain of delayed message-1 posts on bannerHandler that the sliding menu
 * listeners and the pager touch listener start and stop. Now-playing state is shown by matching
 * the playback station id against each recommended station image. Banner clicks report analytics,
 * then hand off to BannerClickHandler.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.CatalogAdapter;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Banner;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;
import cn.dorlavik.tingshuo.android.mobile.model.RecommendStation;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.StationSubject;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.android.mobile.view.PageIndicator;
import cn.dorlavik.tingshuo.android.mobile.widget.FixedGridView;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioImageView;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioRecommendView;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class RadioMenuFragment extends RoboFragment {

	/**
	 * Same message value that BannerRotateHandler, BannerTouchListener and the menu listeners post
	 * as a literal 1. All of them must stay equal for rotation to start and stop correctly.
	 */
	private static final int SCROLL_MESSAGE = 1;
	
	@InjectView(R.id.layout_playing_show)
	LinearLayout playingLayout;
	@InjectView(R.id.search_image)
	ImageView searchImage;
	/** 推荐电台 */
	@InjectView(R.id.layout_recommend_radios)
	LinearLayout recommendLayout;
	/** banner - 切换 */
	@InjectView(R.id.viewpager)
	ViewPager bannerPager;
	@InjectView(R.id.home_head_position)
	LinearLayout dotsLayout;

	@InjectView(R.id.grid_station_catalog)
	FixedGridView catalogGrid;

	@InjectView(R.id.v_fixbanner_0)
	ImageView leftBanner;
	@InjectView(R.id.v_fixbanner_1)
	ImageView rightUpBanner;
	@InjectView(R.id.v_fixbanner_2)
	ImageView rightDownBanner;

	BannerPagerAdapter bannerAdapter;
	PageIndicator dotIndicator;
	CatalogAdapter catalogAdapter;

	DisplayImageOptions bannerOptions;
	DisplayImageOptions fixedBannerOptions;
	DisplayImageOptions iconOptions;
	RecommendLoadTask recommendTask;
	/**
	 * Both are null until the first successful load. They are written on the worker thread and
	 * read on the UI thread after onPostExecute; listeners that use them check for null first.
	 */
	RecommendStation recommend;
	List<Banner> banners;
	private SlidingMenu slidingMenu;
	
	/**
	 * Collects every station image added by showRecommendStations; updatePlayingState walks this
	 * list.
	 */
	List<RadioImageView> radioImages = new ArrayList<RadioImageView>();

	/**
	 * Created with the fragment, so listeners can post to it before any views exist. The rotation
	 * handler checks the pager and banners itself before using them.
	 */
	Handler bannerHandler = new BannerRotateHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Only a MainTabActivity supplies a sliding menu. Otherwise slidingMenu stays null and the
		// open and close listeners are never registered.
		if (activity instanceof MainTabActivity) {
			slidingMenu = ((MainTabActivity) activity).slidingMenu;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_radio_menu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dotIndicator = new PageIndicator(getActivity(), dotsLayout, R.drawable.dot_gray, R.drawable.dot_red);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        bannerPager.setOnTouchListener(new BannerTouchListener(this));
		searchImage.setOnClickListener(new RadioMenuClickListener(this));
		catalogAdapter = new CatalogAdapter(getActivity());
		catalogGrid.setAdapter(catalogAdapter);
		catalogGrid.setOnItemClickListener(new CatalogItemClickListener2(this));
		
		if (slidingMenu != null) {
			slidingMenu.setOnOpenListener(new MenuOpenListener(this));
			slidingMenu.setOnCloseListener(new MenuCloseListener(this));
		}
		playingLayout.setOnClickListener(new CurrentPlayClickListener(this));
		// Each option set shows one placeholder for loading, an empty URI and a failed load, and
		// caches both in memory and on disk. The three sets differ only in that placeholder.
		iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).build();
		bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_recommend_big_icon)
				.showImageForEmptyUri(R.drawable.default_recommend_big_icon).showImageOnFail(R.drawable.default_recommend_big_icon).cacheInMemory(true).cacheOnDisk(true).build();
		fixedBannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_recommend_small_icon)
				.showImageForEmptyUri(R.drawable.default_recommend_small_icon).showImageOnFail(R.drawable.default_recommend_small_icon).cacheInMemory(true).cacheOnDisk(true).build();

		// Started last because its success path fills the adapters and views created above.
		loadRecommend();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(RadioMenuFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RadioMenuFragment.class.getSimpleName());
	}

	/**
	 * Hides the now-playing bar first. It shows the bar again only when a station is playing and
	 * the application's current station id is non-empty and different from it.
	 */
	final void updatePlayingState() {
		String playingId = PlaybackState.getInstance().getStationId();
		TingshuoApplication.getInstance();
		String currentStationId = TingshuoApplication.defaultText;
		playingLayout.setVisibility(View.GONE);
		Logger2.error("Zhou", "currentStationId: "+currentStationId+",currentPlayingStationId:"+playingId);
		// With nothing playing the method returns here, before the loop, so the station images
		// keep whatever state the last call gave them.
		if (TextUtils.isEmpty(playingId)) {
			return;
		}

		if (!TextUtils.isEmpty(currentStationId)) {
			if (!playingId.equals(currentStationId)) {
				playingLayout.setVisibility(View.VISIBLE);
			}
		}

		Iterator<RadioImageView> it = radioImages.iterator();
		RadioImageView view;

		while (it.hasNext()) {
			view = it.next();
			// Every image is reset to hidden first, so only the one matching the playing id ends
			// up in the play or pause state.
			view.setState(RadioImageView.STATE_HIDDEN);

			// Any exception, for example from an image that has no station id, is ignored. That
			// image stays hidden and the loop moves on.
			try {
				if (view.getStationId().equals(playingId)) {
					if(SPMediaPlayer.getInstance(TingshuoApplication.appContext).isFmRunning()){
						view.setState(RadioImageView.STATE_PLAY);
					}else{
						view.setState(RadioImageView.STATE_PAUSE);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Installs a new adapter on each load and creates one dot per banner with the first selected.
	 * When banners is null the adapter shows one placeholder page and no dots are created.
	 */
	private void startBannerRotation() {
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		if (banners != null) {
			dotIndicator.createDots(banners.size(), 0);
		}

		// Rotation starts only when slidingMenu.isMenuShowing() holds; otherwise MenuOpenListener starts it
		// later.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			bannerHandler.removeMessages(SCROLL_MESSAGE);
			bannerHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, 2000);
		}
	}

	/**
	 * Fills up to three fixed slots in the order left, right-up, right-down. With two fixed
	 * banners, count is min(3, 2) = 2, so the right-down slot keeps its layout image and gets no
	 * click listener.
	 */
	private void showFixedBanners() {
		List<ImageView> views = new ArrayList<ImageView>(3);
		views.add(leftBanner);
		views.add(rightUpBanner);
		views.add(rightDownBanner);
		Banner banner;

		if (recommend == null 
				|| recommend.getFixedBannerList() == null 
				|| recommend.getFixedBannerList().size() == 0) {
			return;
		}
		int count = Math.min(3, recommend.getFixedBannerList().size());
		for (int i = 0; i < count; i++) {
			banner = recommend.getFixedBannerList().get(i);
			ImageLoader.getInstance().displayImage(banner.getImage_url(), views.get(i), fixedBannerOptions);
			views.get(i).setOnClickListener(new BannerClickListener(banner));
		}
	}

	/**
	 * Assumes getStationPosid() is non-null and, when local stations exist, that it has at least
	 * one subject. Local stations are inserted at the front of the first subject's station list.
	 */
	private void showRecommendStations() {
		List<StationSubject> subjects = recommend.getStationPosid();
		List<Station> mLocalStations = recommend.getLocalStationList();
		if(mLocalStations != null && mLocalStations.size() > 0){
			// A single local station is inserted as it is. With, say, three of them, one synthetic
			// station with empty ids and the local-list flag wraps all three instead.
			if(mLocalStations.size() == 1){
				subjects.get(0).getStationList().add(0, mLocalStations.get(0));
			}else{
				Station localStation = new Station();
				localStation.setId("");
				localStation.setStation_id("");
				localStation.setLocalStationList(true);
				localStation.setName("本地交通台");
				localStation.setmLocalStations(mLocalStations);
				subjects.get(0).getStationList().add(0, localStation);
			}
		}
		
		Logger2.error("wanglei--推荐电台00", subjects.size()+"");
		RadioRecommendView view;
		for (StationSubject s : subjects) {
			view = new RadioRecommendView(getActivity());
			view.bindSubject(s);
			view.setImageClickListener(new RecommendStationClickListener(this));
			recommendLayout.addView(view);
			// Images are collected so that updatePlayingState, called right after the loop, can
			// mark the one that is playing.
			radioImages.addAll(view.getRecommendViews());
		}

		updatePlayingState();
	}

	/**
	 * The reported list is ordered position, id, name, which differs from the parameter order.
	 */
	void recordStatistic(int tab, String catalogId, String catalogName, String position) {
		List<String> list = new ArrayList<String>();
		list.add(position);
		list.add(catalogId);
		list.add(catalogName);
		EventLogReporter.getInstance(getActivity()).reportEventWithList(tab, list);
	}

	private void showCatalogs() {
		catalogAdapter.setItems(recommend.getCatalogList());
		catalogAdapter.notifyDataSetChanged();
	}

	/**
	 * Passes the whole catalog list along with the chosen entry, so recommend must already be
	 * loaded; the grid listener checks this before calling.
	 */
	final void openCatalog(Catalog catalog) {
		RadioNavigator.getInstance((MainTabActivity) getActivity()).showCatalog(catalog, recommend.getCatalogList());
	}

	private void loadRecommend() {
		// Cancels any earlier load so its onPostExecute cannot fill the views a second time.
		if (recommendTask != null && !recommendTask.isCancelled()) {
			recommendTask.cancel(true);
			recommendTask = null;
		}

		recommendTask = new RecommendLoadTask();
		recommendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	class RecommendLoadTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {

			return downloadRecommend(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onRecommendLoaded(result);
		}

		/**
		 * Requests recommendations with the user id and the saved province and city. Results: 0
		 * for success, 1 for a non-zero server code, and 2 for any exception.
		 */
		protected Integer downloadRecommend(Void... params) {

			try {
				Downloader downloader = new Downloader();
				ZHResponse<RecommendStation> data = downloader.getRecommendStation(UserManager.getInstance().getUserId(),UserPreferences.getInstance(getActivity()).getProvinceName(),UserPreferences.getInstance(getActivity()).getCityName());
				if (data.getCode() == 0) {
					// Stored here on the worker thread and consumed on the UI thread in
					// onRecommendLoaded.
					recommend = data.getData();
					banners = recommend.getBannerList();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}

			return 1;
		}

		protected void onRecommendLoaded(Integer result) {

			// Any non-zero result leaves every section empty. No retry is made and no message is
			// shown.
			if (result == 0) {
				startBannerRotation();
				showFixedBanners();
				// Must run after the images are built, because it calls updatePlayingState, which
				// relies on radioImages.
				showRecommendStations();
				showCatalogs();
			}
		}
	}

	class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Returns 1 for a null list so that a placeholder page shows. An empty list gives 0
			// pages.
			return banners == null ? 1 : banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getActivity());
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(R.drawable.default_recommend_big_icon);
			// A position past the end of the list keeps the placeholder image and gets no click
			// listener.
			if (banners != null && banners.size() > position) {
				Banner banner = banners.get(position);
				// 设置广告的点击事件
				image.setOnClickListener(new BannerClickListener(banner));
				ImageLoader.getInstance().displayImage(banner.getImage_url(), image, bannerOptions);
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

	}

	class BannerClickListener implements View.OnClickListener {
		Banner banner;

		public BannerClickListener(Banner banner) {
			super();
			this.banner = banner;
		}


		@Override
		public void onClick(View v) {
			onBannerClick(v, banner);
		}
	}

	/**
	 * The view id picks the position label and event id. Each of the three fixed slots has its
	 * own, and any other view, such as a pager image, counts as the top banner. The banner type
	 * adds a type label, and unknown types add none. After that the analytics event is sent and
	 * BannerClickHandler handles the banner with the chosen event id. A null banner does nothing.
	 */
	private void onBannerClick(View v, Banner b) {
		if (b != null) {
			HashMap<String, String> map = AnalyticsEvents
					.buildStationActivityParams(b.getStation_id(), null);
			int eventId = 0;
			switch (v.getId()) {
			case R.id.v_fixbanner_0:
				map.put("position", "click_one_banner_click_left");
				eventId = EventLogReporter.EVENT_RECOMMEND_CONTENT_2;
				break;
			case R.id.v_fixbanner_1:
				map.put("position", "click_one_banner_click_right_up");
				eventId = EventLogReporter.EVENT_RECOMMEND_CONTENT_3;
				break;
			case R.id.v_fixbanner_2:
				map.put("position", "click_one_banner_click_right_down");
				eventId = EventLogReporter.EVENT_RECOMMEND_CONTENT_4;
				break;

			default:
				map.put("position", "click_one_banner_click_top");
				eventId = EventLogReporter.EVENT_RECOMMEND_CONTENT_1;
				break;
			}

			switch (b.getType()) {
			case BannerClickHandler.TYPE_URL:
				map.put("type", "activity_html");
				break;
			case BannerClickHandler.TYPE_CHANNEL:
				map.put("type", "net_radio");
				break;
			case BannerClickHandler.TYPE_STUDIO:
				map.put("type", "stadio");
				break;
			case BannerClickHandler.TYPE_CHAT_ROOM:
				map.put("type", "interactivity_chat_room");
				break;
			case BannerClickHandler.TYPE_SUB_CHANNEL:
				map.put("type", "fm_radio");
				break;
			case BannerClickHandler.TYPE_ACTIVITY:
				map.put("type", "activity");
				break;
			}
			MobclickAgent.onEvent(getActivity(), "click_one_banner_click", map);
			BannerClickHandler.handleBanner((MainTabActivity) getActivity(), b, eventId);
		}
	}
}
