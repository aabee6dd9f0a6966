/*
 * Shows one radio station's detail page. It reads a Station and a station id from its arguments,
 * draws the Station at once if one was passed, then fetches fresh station info and home info (host
 * and activity blocks) on background tasks and redraws from the results. Playback is driven by
 * PlayService intents carrying entryList, with the action chosen from the PlaybackState status for
 * the current station. EventBus events delivered to onEventMainThread update the play button and
 * stop the moving indicator animation. Small listener classes in the same package keep a reference
 * to the fragment and call its package-visible methods and fields, such as toggleFavor, startPlay,
 * moreMenu and station.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.model2.EmptyModel;
import cn.dorlavik.tingshuo.android.mobile.model2.ImmutableText;
import cn.dorlavik.tingshuo.android.mobile.model2.IndexedText;
import cn.dorlavik.tingshuo.android.mobile.model2.NameHolder;
import cn.dorlavik.tingshuo.android.mobile.model2.Placeholder;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.CurrentProgram;
import cn.dorlavik.tingshuo.android.mobile.model.FMHomeActivity;
import cn.dorlavik.tingshuo.android.mobile.model.FMHomeHost;
import cn.dorlavik.tingshuo.android.mobile.model.FMHomeInfo;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.service.TrackInfo;
import cn.dorlavik.tingshuo.android.mobile.ui.member.MemberBenefitsActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.android.mobile.view.GuideOverlay;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.widget.FMCurrentTopic;
import cn.dorlavik.tingshuo.android.mobile.widget.FMHomeActivityView;
import cn.dorlavik.tingshuo.android.mobile.widget.FMHomeTopicView;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioPlayView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import roboguice.inject.InjectView;

public class FMRadioDetailFragment extends BaseRadioFragment {
	public static final String CLASS_NAME = ".ui.radioFMRadioDetailFragment";
	/**
	 * Station id read from the arguments. onActivityCreated passes it to setStation, loadStation
	 * and ApiRequests.enterRadio, while most other methods read the inherited stationId instead.
	 */
	String stationId2;
	
	/**
	 * Built in onActivityCreated: it shows default_icon while loading, for an empty URI and on
	 * failure, and caches images in memory and on disk.
	 */
	DisplayImageOptions imageOptions;
	
	@InjectView(R.id.btn_back)
	ImageView btnBack;
	
	@InjectView(R.id.station_title)
	MarqueeText stationTitle;
	
	@InjectView(R.id.play_station_title)
	MarqueeText playStationTitle;
	
	@InjectView(R.id.btn_favor)
	Button btnFavor;
	
	@InjectView(R.id.fm_go_member)
	Button btnGoMember;
	
	@InjectView(R.id.btn_more)
	ImageView btnMore;
	
	@InjectView(R.id.view_currenttopic)
	FMCurrentTopic currentTopic;
	
	@InjectView(R.id.layout_container)
	LinearLayout layoutContainer;
	
	@InjectView(R.id.layout_head)
	RelativeLayout layoutHead;
	
	@InjectView(R.id.movered)
	ImageView moveView;
	
	/**
	 * Loaded from R.anim.fm_move. refresh starts it and stopMoveAnimation cancels it.
	 */
	private Animation moveAnimation;
	
	/**
	 * Created in onCreateView and used by all three background tasks for their network calls. It
	 * exists before loadStation runs because onActivityCreated comes after onCreateView.
	 */
	Downloader downloader;
	
	/**
	 * Set by loadStation, by onStationChanged and by a successful StationInfoTask (on its worker
	 * thread). showStation, the favor task and several listeners dereference it.
	 */
	Station station;
	
	/**
	 * Written on the worker thread by StationHomeTask and read on the main thread in
	 * applyHomeInfo, which runs only after a successful fetch.
	 */
	FMHomeInfo homeInfo;
	
	/**
	 * One task of each kind is tracked; starting a new load cancels the one still running.
	 */
	StationInfoTask stationInfoTask;
	StationHomeTask homeInfoTask;
	
	FavorTask favorTask;
	
	FMHomeTopicView topicView;
	
	SharePopup shareView;
	
	/**
	 * Full-screen popup holding the program, description and share entries. It stays null if
	 * initMoreMenu ran while no activity was attached.
	 */
	PopupWindow moreMenu;
	
	/**
	 * True while moveAnimation runs, so repeated refresh calls do not restart it. onResume and
	 * stopMoveAnimation reset it.
	 */
	boolean animating = false;
	
	/**
	 * Mirrors the station's is_favorite flag after showStation, and flips only after a successful
	 * FavorTask. It decides whether the next toggle adds or cancels the favourite.
	 */
	boolean favored = false;
	
	/**
	 * True when showStation put a reminder track ahead of the stream entry in entryList.
	 */
	boolean hasReminder = false;
	
	/**
	 * False from onResume and true from onPause; exposed through isPaused.
	 */
	boolean paused;
	
	List<TrackInfo> entryList = new ArrayList<TrackInfo>();
	
	PreferenceHelper preferenceHelper;
	
	GuideOverlay guideView;
	
	/**
	 * True when applyHomeInfo placed the host block above the activity block. GuideCallback shows
	 * the host guide only in that case.
	 */
	boolean hostFirst = false;
	
	/**
	 * Called when a guide overlay is dismissed, so that the next unseen guide can be shown.
	 */
	GuideOverlay.DismissListener guideCallback = new GuideCallback(this);

	View.OnClickListener playClickListener = new PlayClickListener(this);
	
	/**
	 * The Station may be null. The keys "station" and "station_id" are the ones onActivityCreated
	 * reads back.
	 */
	public static Fragment newInstance(Station station, String stationId) {
		FMRadioDetailFragment fragment = new FMRadioDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("station", station);
		args.putString("station_id", stationId);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Most recently created fragment, assigned in onCreate.
	 */
	public static FMRadioDetailFragment instance;
	public static FMRadioDetailFragment getInstance(){
		return instance;
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fm_radio_detail, container,false);
		// A new Downloader is made each time the view is recreated.
		downloader = new Downloader();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Any exception from register, such as EventBus rejecting a second registration of the
		// same subscriber, is ignored so the page still builds.
		try {
			// 注册事件总线
			EventBus.getDefault().register(this);
		}catch (Exception e) {
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This local variable shadows the station field. loadStation copies it into the field only
		// when it is non-null.
		Station station = (Station) getArguments().getSerializable("station");
		stationId2 = getArguments().getString("station_id");
		//设置全局变量
		super.setStation(stationId2, "radio");
		// The share popup is anchored to layoutParent. The default share setup needs
		// socialService, which only MainTabActivity provides.
		shareView = new SharePopup(getActivity(), layoutParent);
		if(getActivity() instanceof MainTabActivity){
			MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
			shareView.shareDefault(mainTabActivity.socialService);
		}
		loadStation(station, stationId2);
		
		btnFavor.setOnClickListener(new FavorClickListener2(this));
		
		btnGoMember.setOnClickListener(new MemberClickListener(this));
		
		btnBack.setOnClickListener(new BackClickListener2(this));
		
		btnMore.setOnClickListener(new MoreClickListener2(this));
		
		initMoreMenu();
		
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).build();
		
		// Loaded once here; refresh later attaches it to moveView and starts it.
		moveAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fm_move);
	
		preferenceHelper = new PreferenceHelper(getActivity());
		guideView = new GuideOverlay(getActivity(), guideCallback);
		
		// The first guide appears only while the "user_guide_move_fm" flag is unset. Each
		// dismissal then runs guideCallback, which picks the next guide.
		if(!preferenceHelper.getBoolean("user_guide_move_fm", false)){
			guideView.showGuideImage("user_guide_more", R.drawable.user_guide_more, layoutParent, 0);
		}
		
		playView.setOnClickListener(playClickListener);
		ApiRequests.enterRadio(stationId2);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reports leaving with the inherited stationId, whereas enterRadio was given stationId2.
		ApiRequests.enterRadioAlt(this.stationId);
		try {
			// 注销事件总线
			EventBus.getDefault().unregister(this);
		}catch (Exception e) {
		}
	}

	@Override
	public void onResume() { // 当前Activity恢复时调用
		super.onResume();
		MobclickAgent.onPageStart(FMRadioDetailFragment.class.getSimpleName());
		
		// Clearing the flag and the view's animation lets the next refresh start the animation
		// afresh after the page returns.
		animating = false;
		moveView.clearAnimation();
		int playState = PlaybackState.getInstance().getPlayStatus(stationId);
		// When this station is already playing, the button takes STATE_PAUSED, the same state the
		// IndexedText event sets.
		if (playState == PlaybackState.STATUS_PLAYING) {
			playView.setState(RadioPlayView.STATE_PAUSED);
		}
		
		setPaused(false);
	};
	
	@Override
	public void onPause() {
		Logger2.error("SPMediaPlayer", "FMRadioDetailFragment onPause");
		super.onPause();
		MobclickAgent.onPageEnd(FMRadioDetailFragment.class.getSimpleName());
		setPaused(true);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void setPaused(boolean flag){
		this.paused = flag;
	}
	
	public boolean isPaused(){
		return this.paused;
	}
	
	/**
	 * Draws a passed Station at once, then refetches both kinds of info when the id is non-empty.
	 * With a null Station but an id, the page stays blank until StationInfoTask succeeds. With an
	 * empty id, nothing is fetched.
	 */
	public void loadStation(Station station, String stationId) {
		// The visit is reported with the inherited stationId, not the stationId parameter.
		EventLogReporter.getInstance(getActivity()).reportEventWithValue(EventLogReporter.EVENT_STATION_VISIT, this.stationId);
		
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
		MobclickAgent.onEvent(getActivity(), "radio_show_view_number", params);
		if(station != null){
			this.station = station;
			showStation();
		}
		
		if(!TextUtils.isEmpty(stationId)){
			loadStationInfo(stationId);
			loadHomeInfo(stationId);
		}
	}
	
	@Override
	public void onStationChanged(Station station){
		super.onStationChanged(station);
		if(station!=null)
		{
			super.setStation(station.getStation_id(),station.getStation_type());
			this.station = station;
			showStation();
			// This can run before the views are injected, so the container is checked before it is
			// cleared.
			if (layoutContainer != null) {
				layoutContainer.removeAllViews();
			}
			loadHomeInfo(station.getStation_id());
		}
	}

	/**
	 * 初始化更多浮动菜单
	 */
	private void initMoreMenu() {
		// Without an attached activity no menu is built and moreMenu stays null.
		if (getActivity() != null) {
			View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fm_radio_more, null);
			//电台节目单点击
			((TextView) menuView.findViewById(R.id.tv_program)).setOnClickListener(new ProgramClickListener(this));
			
			((TextView) menuView.findViewById(R.id.tv_desc))
					.setOnClickListener(new OpenFmDescListener(this));
			
			//电台分享
			((TextView) menuView.findViewById(R.id.tv_share)).setOnClickListener(new ShareClickListener2(this));

			moreMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
			// PopupWindow only dismisses on outside touches when it has a background drawable, so
			// an empty BitmapDrawable is set before setOutsideTouchable.
			moreMenu.setBackgroundDrawable(new BitmapDrawable());
			moreMenu.setOutsideTouchable(true);
			moreMenu.setFocusable(true);
			
			// A tap on the menu's root layout outside the three items closes the popup.
			menuView.setOnClickListener(new PopupDismissListener(this));
		}
	}
	
	/**
	 * 取消更多菜单
	 */
	final void dismissMoreMenu() {
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		}
	}
	
	/**
	 * 正在播放时开始移动动画
	 */
	@Override
	public void refresh(){
		// The animation starts only when it is not already running and PlaybackState reports this
		// station as playing. Any exception is ignored, so a failed check leaves the view still.
		if(!animating){
			try {
				if (PlaybackState.getInstance().getPlayStatus(stationId) == PlaybackState.STATUS_PLAYING) {
					moveView.clearAnimation();
					moveView.setAnimation(moveAnimation);
					moveAnimation.start();
					animating = true;
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Each call builds a new entryList (a list already handed to PlayService stays as it was). A
	 * reminder track, when present, goes in before the stream entry.
	 */
	private void showStation() {
		if (station != null) {
			entryList = new ArrayList<TrackInfo>();
			stationTitle.setText(station.getName());
			if (!TextUtils.isEmpty(station.getReminder_media())) {
				hasReminder = true;
				TrackInfo info = new TrackInfo(station.getName() + "提示音", station.getReminder_media());
				entryList.add(info);
			}else{
				hasReminder = false;
			}
			playView.setCoverUrl(station.getLogo());
			TrackInfo info = new TrackInfo(station.getName(), station.getDigital_url(), "", "", "", station.getStation_id(), 1);
			entryList.add(info);
			CurrentProgram currentProgram = station.getCurrent_program();
			if(currentProgram != null){
				playStationTitle.setText(currentProgram.getProgram_name());
			}else{
				playStationTitle.setText("暂无节目");
			}
			// Only the value 1 counts as favourited; any other value shows the plain favourite
			// label.
			if(station.getIs_favorite() == 1){
				favored = true;
				btnFavor.setText("已收藏");
			}else{
				favored = false;
				btnFavor.setText("收藏");
			}
			// stationChanged comes from the base class. Either it or the auto-play preference
			// starts PlayService with this station's entries: action 1 when PlayService already
			// holds this station, else 5 (new list).
			if (AppPreferences.isAutoPlay(getActivity()) || stationChanged){
				Intent intent = new Intent(getActivity(), PlayService.class);
				intent.putExtra("play_station_id", stationId);
				intent.putExtra("play_station_type", "radio");
				intent.putExtra("play_entry_list", (Serializable) entryList);
				intent.putExtra("play_action", PlaybackState.getInstance().getPlayStatus(stationId) > 0 ? PlayService.ACTION_PLAY_ITEM : PlayService.ACTION_PLAY_NEW_LIST);
				intent.putExtra("play_position", 0);
				getActivity().startService(intent);
			}
			// A collaborating station shows the member button only when senior is open, labelled
			// by is_senior. If it collaborates but senior is closed, the visibility is left as it
			// was. A station that does not collaborate hides the button.
			if(station.isIs_collaborate()){
				if(station.isSeniorOpen()){
					btnGoMember.setVisibility(View.VISIBLE);
					if(station.isIs_senior()){
						btnGoMember.setText("会员权益");
					}else{
						btnGoMember.setText("车友会");
					}
				}
			}else{
				btnGoMember.setVisibility(View.INVISIBLE);
			}
			//友盟分享
			shareStation();
		}
	}
	
	/**
	 * Builds the share text from the station name and, when present, the current program name, and
	 * sets it with the share logo. It does nothing unless a station is loaded and the host is
	 * MainTabActivity.
	 */
	final void shareStation(){
		if(this.station != null && getActivity() instanceof MainTabActivity){
			CurrentProgram currentProgram = station.getCurrent_program();
			MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
			StringBuilder sb = new StringBuilder();
			sb.append("我正在收听\"")
			.append(station.getName())
			.append("\"电台");
			if(currentProgram!=null){
				sb.append("《")
				.append(currentProgram.getProgram_name())
				.append("》");
			}
			sb.append("的节目")
			.append("http://www.share.example/d?c=fx")
			.append("\n@示例电台");
			
			shareView.shareImageById(mainTabActivity.socialService, sb.toString(),R.drawable.share_fm_logo);
		}
	}
	
	/**
	 * Pushes the current program (possibly null) and the station into the currentTopic view.
	 */
	private void updateProgram(){
		if (station != null) {
			CurrentProgram currentProgram = station.getCurrent_program();
			currentTopic.updateTopicInfo(currentProgram,station);
		}
	}
	
	/**
	 * Adds the block only when the activity list is non-null and non-empty. Callers reach it only
	 * after homeInfo was stored.
	 */
	private void addActivityView(){
		FMHomeActivity activity = homeInfo.getActivity();
		if (activity != null && activity.getActivityList() != null && activity.getActivityList().size() > 0) {
			FMHomeActivityView view = new FMHomeActivityView(getActivity());
			view.bindActivity(stationId, activity);
			layoutContainer.addView(view);
		}
	}
	
	/**
	 * Keeps topicView pointing at the new host view, which GuideCallback uses to decide whether to
	 * show the host guide.
	 */
	private void addHostView(){
		FMHomeHost host = homeInfo.getHost();
		if (host != null && host.getHostList() != null && host.getHostList().size() > 0) {
			topicView = new FMHomeTopicView(getActivity());
			topicView.bindHome(host);
			layoutContainer.addView(topicView);
		}
	}
	
	private void loadStationInfo(String stationId) {
		// Any earlier task still running is cancelled first, so only the newest request is
		// tracked.
		if (stationInfoTask != null && !stationInfoTask.isCancelled()) {
			stationInfoTask.cancel(true);
			stationInfoTask = null;
		}
		stationInfoTask = new StationInfoTask();
		stationInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{stationId});
	}
	
	private void loadHomeInfo(String stationId) {
		if (homeInfoTask != null && !homeInfoTask.isCancelled()) {
			homeInfoTask.cancel(true);
			homeInfoTask = null;
		}
		homeInfoTask = new StationHomeTask();
		homeInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{stationId});
	}

	@SuppressWarnings("rawtypes")
	class StationHomeTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchHomeInfo((String[]) params);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			applyHomeInfo((Integer) result);
		}
		
		/**
		 * Returns 0 after storing the data when the response code is 0, 1 for any other code, and
		 * 2 on any exception (for example a network failure or a null response). Only 0 leads to
		 * new views.
		 */
		protected Integer fetchHomeInfo(String... params) {
			try {
				String stationId = params[0];
				ZHResponse<FMHomeInfo> response = downloader.getStationHomeInfo(stationId);
				if (response.getCode() == 0) {
					homeInfo = response.getData();
					return 0;
				}else{
					return 1;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 2;
			}
		}
		
		/**
		 * If the host or the activity is null, the order does not matter, because each add method
		 * skips a null part, and hostFirst keeps its earlier value. Otherwise the smaller orders
		 * value goes first: host 1 and activity 2 puts the host first and sets hostFirst. Equal
		 * values put the activity first.
		 */
		protected void applyHomeInfo(Integer result) {
			if (result == 0 && getActivity() != null) {
				if (homeInfo.getHost() == null || homeInfo.getActivity() == null) {
					addHostView();
					addActivityView();
				}else if (homeInfo.getHost().getOrders() < homeInfo.getActivity().getOrders()) {
					hostFirst = true;
					//主播在前
					addHostView();
					addActivityView();
				} else {
					hostFirst = false;
					//活动在前
					addActivityView();
					addHostView();
				}
			}
		}
		
	}
	
	@SuppressWarnings("rawtypes")
	class StationInfoTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchStationInfo((String[]) params);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			applyStationInfo((Integer) result);
		}
		
		/**
		 * Uses the same result codes as fetchHomeInfo, and stores the station from the worker
		 * thread on success.
		 */
		protected Integer fetchStationInfo(String... params) {
			try {
				String stationId = params[0];
				ZHResponse<Station> response = downloader.getStationInfo(stationId, true);
				if (response.getCode() == 0) {
					station = response.getData();
					return 0;
				}else{
					return 1;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 2;
			}
		}
		
		protected void applyStationInfo(Integer result) {
			// As in applyHomeInfo: a reply that arrives after the page was left is dropped.
			if (result == 0 && getActivity() != null) {
				showStation();
				updateProgram();
			}
		}
	}
	
	/**
	 * Cancels a favor request still in flight and starts a new one. FavorTask reads favored at run
	 * time to choose between add and cancel.
	 */
	final void toggleFavor() {
		if (favorTask != null && !favorTask.isCancelled()) {
			favorTask.cancel(true);
			favorTask = null;
		}
		favorTask = new FavorTask();
		favorTask.execute(new Integer[] {});
	}
	
	@SuppressWarnings("rawtypes")
	class FavorTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return toggleFavorRemote((Integer[])params);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			onFavorResult((Integer) result);
		}
		
		/**
		 * Chooses cancelFavor or addFavor from favored. Returns 0 for response code 0, 1 for any
		 * other code, and 2 for any exception, including a null station.
		 */
		protected Integer toggleFavorRemote(Integer... params) {
			try {
				ZHResponse<?> response = null;
				if(favored){
					response = downloader.cancelFavor(station.getStation_id(), "0", "0");
				}else{
					response = downloader.addFavor(station.getStation_id(), "0", "0");
				}
				if (response.getCode() == 0) {
					return 0;
				}else{
					return 1;
				}
			}catch(Exception e) {
				return 2;
			}
		}
		
		/**
		 * On success the toast and label follow the old value of favored, then favored flips; for
		 * example, false becomes true with the favourited label and an extra event reported. On
		 * failure, favored and the label stay unchanged.
		 */
		protected void onFavorResult(Integer result){
			hideProgress();
			if (result == 0) {
				if(favored){
					ToastUtils.showToast(getActivity(), "取消收藏成功");
					btnFavor.setText("收藏");
				}else{
					EventLogReporter.getInstance(getActivity()).reportEventWithValue(EventLogReporter.EVENT_STATION_EXTRA, FMRadioDetailFragment.this.stationId);
					ToastUtils.showToast(getActivity(), "收藏成功");
					btnFavor.setText("已收藏");
				}
				
				favored = !favored;
			}else{
				if(favored){
					ToastUtils.showToast(getActivity(), "取消收藏失败");
				}else{
					ToastUtils.showToast(getActivity(), "收藏失败");
				}
			}
		}
	}
	
	/**
	 * Removes the current blocks and reloads home info for the inherited stationId.
	 */
	public void reloadHome(){
		layoutContainer.removeAllViews();
		loadHomeInfo(stationId);
	}
	
	/**
	 * EventBus runs methods named onEventMainThread on the main thread. Each handler reacts to one
	 * event type: this one sets the paused state, Placeholder stops the animation, and EmptyModel
	 * sets the playing state and stops the animation.
	 */
	public void onEventMainThread(IndexedText text) {
		setPlayState(RadioPlayView.STATE_PAUSED);
	}

	public void onEventMainThread(Placeholder text) {
		stopMoveAnimation();
	}
	
	public void onEventMainThread(EmptyModel text) {
		setPlayState(RadioPlayView.STATE_PLAYING);
		stopMoveAnimation();
	}
	
	private void stopMoveAnimation(){
		moveAnimation.cancel();
		moveView.clearAnimation();
		animating = false;
	}
	
	/**
	 * The button shows loading before the status is read. STATUS_OTHER starts a new list and
	 * reports the play, STATUS_IDLE resumes, and STATUS_PLAYING stops through PlayService. Any
	 * other status sends nothing and leaves the button in the loading state until an event changes
	 * it.
	 */
	final void startPlay() {
		playView.setState(RadioPlayView.STATE_LOADING);
		Intent intent = new Intent(getActivity(), PlayService.class);
		intent.putExtra("play_station_id", stationId);
		intent.putExtra("play_station_type", "radio");
		intent.putExtra("play_entry_list", (Serializable) entryList);
		intent.putExtra("play_position", 0);
		switch (PlaybackState.getInstance().getPlayStatus(stationId)) {
		case PlaybackState.STATUS_OTHER:
			// 未播放：重新开始
			intent.putExtra("play_action", PlayService.ACTION_PLAY_NEW_LIST);
			ApiRequests.reportPlayAndListen(stationId, "");
			getActivity().startService(intent);
			break;
		case PlaybackState.STATUS_IDLE:
			// 已暂停：继续播放
			intent.putExtra("play_action", PlayService.ACTION_RESUME);
			getActivity().startService(intent);
			break;
		case PlaybackState.STATUS_PLAYING:
			// 播放中：停止
			PlayService.stopPlayback();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(NameHolder nameHolder) {
		// Home info reloads only when MainTabActivity's roadType is 2.
		if(MainTabActivity.getInstance().roadType==2){
			reloadHome();
		}
	}

	public void onEventMainThread(ImmutableText entity) {
		entity.getText();
		// Marks the loaded station as senior and relabels the member button. A station must
		// already be loaded.
		station.setIs_senior(true);
		if(station.isIs_senior()){
			btnGoMember.setText("会员权益");
		}
	}
	
	/**
	 * 会员权益
	 */
	final void openMemberBenefits() {
		// The senior flag is sent as 1 or 0, together with the station id and the constant 2, to
		// MemberBenefitsActivity.createIntent.
		int isSenior = station.isIs_senior() ? 1 : 0;
		
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
		MobclickAgent.onEvent(getActivity(), "radio_go_carclub_click", params);
		Intent intent = MemberBenefitsActivity.createIntent(getActivity(), station.getStation_id(), 2,isSenior);
		getActivity().startActivity(intent);
	}
}
