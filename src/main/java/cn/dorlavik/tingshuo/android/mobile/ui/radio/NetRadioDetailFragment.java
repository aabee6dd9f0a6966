/*
 * Shows one network radio station's details and paged program list, and starts, resumes or stops
 * its playback through PlayService. newInstance packs the station and id into the arguments;
 * onActivityCreated reads them, wires the listeners, and bindStation starts StationInfoTask and
 * ProgramListTask on the thread pool. Their results come back on the UI thread, fill the views,
 * and build playEntries, which togglePlayback and switchStation send to PlayService. The
 * PlaybackState singleton decides which play action is sent and which button state is shown, and
 * EventBus events and DownloadManager callbacks refresh the play button and the list. Each task
 * field holds the latest task; starting a new one cancels the previous one.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.ProgramAdapter;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadListener;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.model2.EmptyModel;
import cn.dorlavik.tingshuo.android.mobile.model2.IndexedText;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgramData;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.service.TrackInfo;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastManager;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.android.mobile.view.GuideOverlay;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.view.StationProgramPopup;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioPlayView;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import roboguice.inject.InjectView;

public class NetRadioDetailFragment extends BaseRadioFragment implements
		DownloadListener {
	/**
	 * Shared by every instance; onDestroy clears it only while it still holds this instance's
	 * panel, so a newer fragment's panel is not nulled.
	 */
	public static StationProgramPopup playPanel;

	/**
	 * Remembers the panel this instance stored in playPanel so onDestroy can tell whether a newer
	 * instance has replaced it.
	 */
	private StationProgramPopup ownPlayPanel;

	@InjectView(R.id.play_station_title)
	MarqueeText playStationTitle;

	ListView programListView;
	/**
	 * Child indexes passed to viewFlipper.setDisplayedChild: a load start shows 3, a successful
	 * fetch on the program list tab shows 0, and a failed first page shows 2.
	 */
	private static final int STATE_EMPTY = 0;

	private static final int STATE_LOADING = 1;

	private static final int STATE_CONTENT = 2;

	private static final int STATE_ERROR = 3;

	// 重试布局
	@InjectView(R.id.common_retry_layout)
	LinearLayout retryLayout;

	@InjectView(R.id.seekbar1)
	SeekBar progressSeekBar;

	@InjectView(R.id.seek_bar_text)
	TextView seekBarText;

	@InjectView(R.id.music_start_time)
	TextView startTimeText;

	@InjectView(R.id.music_end_time)
	TextView endTimeText;

	@InjectView(R.id.tv_radio_name)
	TextView radioNameText;

	ProgramAdapter programAdapter;
	DisplayImageOptions displayOptions;
	Downloader downloader;

	/**
	 * Sent with the play reports in togglePlayback; after each successful fetch it is set to the
	 * program at playPosition.
	 */
	String firstProgramId;
	Station station;
	/**
	 * Holds only the most recently fetched page; it is written on the worker thread and read in
	 * onProgramsFetched.
	 */
	List<StationProgram> programs;

	StationInfoTask stationInfoTask;
	ProgramListTask programListTask;
	FavorTask favorTask;
	PreferenceHelper prefs;
	GuideOverlay userGuide;

	@InjectView(R.id.btn_share)
	TextView shareButton;

	SharePopup shareView;

	@InjectView(R.id.radiogroup)
	RadioGroup tabGroup;

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	MarqueeText stationTitle;

	@InjectView(R.id.mViewFlipper)
	ViewFlipper viewFlipper;

	@InjectView(R.id.btn_favor)
	Button favorButton;

	@InjectView(R.id.btn_cache)
	Button cacheButton;

	@InjectView(R.id.tv_favor)
	TextView favorCountText;

	@InjectView(R.id.tv_play)
	TextView playCountText;

	@InjectView(R.id.tv_desc)
	TextView descText;

	@InjectView(R.id.lv_program_list)
	PullToRefreshListView refreshListView;

	/**
	 * Index into both the adapter items and playEntries, which line up one to one; reset to 0 on a
	 * station change and recomputed after each fetch.
	 */
	int playPosition = 0;
	/**
	 * While true, refresh returns without touching the seek bar or the time labels.
	 */
	boolean progressPaused = false;

	Handler handler2 = new Handler();

	boolean isFavorite = false;

	/**
	 * Next page to request, starting at 1; it goes up only after a successful fetch, so a failed
	 * page is asked for again with the same number.
	 */
	int pageIndex = 1;

	boolean isLoadingPrograms = false;

	/**
	 * TrackInfo list in the same order as the program list; it is replaced when page 1 loads and
	 * extended by later pages.
	 */
	List<TrackInfo> playEntries = new ArrayList<TrackInfo>();

	/**
	 * 创建电台详情页面
	 */
	public static Fragment newInstance(Station station, String stationId) {
		// The station may be null; only a non-empty stationId triggers the network fetches in
		// bindStation.
		Fragment frag = new NetRadioDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("station", station);
		args.putString("station_id", stationId);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from registering is swallowed so creation goes on; without registration
		// the onEventMainThread methods are not called. The matching unregister is in onDestroy.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_net_radio_detail,
				container, false);
		// Every background task uses this downloader, so the tasks must start after onCreateView.
		downloader = new Downloader();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// May be null; this local shadows the field, and bindStation copies it to the field only
		// when it is non-null.
		Station station = (Station) getArguments().getSerializable("station");
		String stationId = getArguments().getString("station_id");
		// Runs before bindStation and the listener setup, so the base class has the station id and
		// type first.
		super.setStation(stationId, "station");

		shareView = new SharePopup(getActivity(), layoutParent);
		if (getActivity() instanceof MainTabActivity) {
			MainTabActivity mainActivity = (MainTabActivity) getActivity();
			shareView.shareDefault(mainActivity.socialService);
		}

		bindStation(station, stationId);
		favorButton.setOnClickListener(new FavorClickListener(this));
		cacheButton.setOnClickListener(new NetworkClickListener(this));
		tabGroup.setOnCheckedChangeListener(new DayCheckedListener(this));
		backButton.setOnClickListener(new PlayerClickListener(this));
		progressSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));

		// Pulling at the end of the list loads the next page; onProgramsFetched may later switch
		// this to DISABLED.
		refreshListView.setMode(Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new LoadMoreRefreshListener(this));
		programListView = refreshListView.getRefreshableView();
		programAdapter = new ProgramAdapter(getActivity());
		programListView.setAdapter(programAdapter);
		programListView
				.setOnItemClickListener(new ProgramItemClickListener(this));
		programAdapter.setFavorListener(new ProgramFavoriteListener(this));
		programAdapter.setDownloadListener(new ProgramClickListener2(this));

		viewFlipper.setDisplayedChild(STATE_ERROR);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		
		retryLayout.setOnClickListener(new PlayModeClickListener(this));

		prefs = new PreferenceHelper(getActivity());
		userGuide = new GuideOverlay(getActivity(), guideListener);
		// The guide image is shown only while this boolean preference is false, and it defaults to
		// false.
		if (!prefs.getBoolean("user_guide_move", false)) {
			userGuide.showGuideImage("user_guide_more",
					R.drawable.user_guide_more, layoutParent, 0);
		}

		// 进入电台
		ApiRequests.enterRadio(stationId);
		// The new panel goes into the static field, and ownPlayPanel keeps the same reference for
		// the check in onDestroy.
		playPanel = new StationProgramPopup(getActivity(), layoutParent,
				new StationProgramCallback(this));
		ownPlayPanel = playPanel;

		playView.setOnClickListener(playClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger2.error("SPMediaPlayer", "NetRadioDetailFragment onResume:"
				+ this);
		MobclickAgent.onPageStart(NetRadioDetailFragment.class.getSimpleName());
		// The listener is added here and removed in onPause, so download callbacks arrive only
		// while the fragment is resumed.
		if (getActivity() != null) {
			DownloadManager.getInstance(getActivity()).addListener(this);
		}

		// Defaults to 3, the state a pause event (EmptyModel) sets, and shows 2, the state a
		// playing event (IndexedText) sets, only while this station is playing.
		playView.setState(RadioPlayView.STATE_PLAYING);
		// 检查播放状态
		if (PlaybackState.getInstance().getPlayStatus(super.stationId) == PlaybackState.STATUS_PLAYING) {
			playView.setState(RadioPlayView.STATE_PAUSED);
		}
		if (programAdapter != null) {
			programAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger2.error("SPMediaPlayer", "NetRadioDetailFragment onPause:"
				+ this);
		MobclickAgent.onPageEnd(NetRadioDetailFragment.class.getSimpleName());
		if (getActivity() != null) {
			DownloadManager.getInstance(getActivity()).removeListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The field is null when no station was ever bound, and then no exit call is made.
		if (station != null) {
			ApiRequests.enterRadioAlt(station.getStation_id());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (playPanel == ownPlayPanel) {
			playPanel = null;
		}
		ownPlayPanel = null;
	}

	/**
	 * The event is reported with the inherited stationId, not with the parameter; the station
	 * object is optional, while the id alone drives the network fetches.
	 */
	public void bindStation(Station station, String stationId) {
		// 上报统计事件
		EventLogReporter.getInstance(getActivity()).reportEventWithValue(
				EventLogReporter.EVENT_HOME_ENTRY, super.stationId);

		if (station != null) {
			this.station = station;
			bindStationViews();
		}

		// 电台不为空时
		if (!TextUtils.isEmpty(stationId)) {
			// Both tasks run in parallel on the thread pool, so station info can arrive before or
			// after the program list; fetchProgramList is given the station id.
			fetchStationInfo(stationId);
			viewFlipper.setDisplayedChild(STATE_ERROR);
			fetchProgramList(stationId);
		}
	}

	
	/**
	 * Returns early when the adapter or its item list is null; otherwise it queues every loaded
	 * program for caching, calls insertDou with 2 and reports the cache event.
	 */
	final void initProgressDialog() {
		if (programAdapter == null || programAdapter.getItems() == null) {
			return;
		}
		// 批量缓存
		new CacheAllTask().execute();
		// 加豆
		ApiRequests.insertDou(super.stationId, 2);
		EventLogReporter.getInstance(getActivity()).reportEventWithValue(
				EventLogReporter.EVENT_CACHE_STATION, super.stationId);
	}

	@Override
	public void onStationChanged(Station station) {
		super.onStationChanged(station);
		if (station != null) {
			super.setStation(station.getStation_id(), station.getStation_type());
			// Paging and the play index are reset before page 1 of the new station is fetched;
			// station info is not fetched again, and the passed object is bound directly.
			playPosition = 0;
			pageIndex = 1;
			this.station = station;
			bindStationViews();
			fetchProgramList(station.getStation_id());
		}
		
	}

	/**
	 * 切换电台，重新开始播放
	 */
	final void switchStation() {
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), PlayService.class);
			intent.putExtra("play_station_id", super.stationId);
			intent.putExtra("play_station_type", "station");
			intent.putExtra("play_entry_list",
					(Serializable) playEntries);
			intent.putExtra("play_position", playPosition);

			// A status above 0 for this station plays the chosen item; otherwise the whole list is
			// sent as a new one.
			if (PlaybackState.getInstance().getPlayStatus(super.stationId) > 0) {
				intent.putExtra("play_action", PlayService.ACTION_PLAY_ITEM);
			} else {
				intent.putExtra("play_action", PlayService.ACTION_PLAY_NEW_LIST);
			}

			getActivity().startService(intent);
			// 更新当前节目标题和列表的播放状态
			StationProgram program = programAdapter.getItem(playPosition);
			playStationTitle.setText(program.getTitle());
			programAdapter.notifyDataSetChanged();
			// 上报播放的节目
			ApiRequests.reportPlayStat(super.stationId, program.getProgram_id());
		}
	}

	private void fetchStationInfo(String stationId) {
		// Cancels a running fetch before starting the next, so the field always refers to the
		// latest request.
		if (stationInfoTask != null && !stationInfoTask.isCancelled()) {
			stationInfoTask.cancel(true);
			stationInfoTask = null;
		}
		stationInfoTask = new StationInfoTask();
		stationInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				stationId);
	}

	void fetchProgramList(String dayKey) {
		if (programListTask != null && !programListTask.isCancelled()) {
			programListTask.cancel(true);
			programListTask = null;
		}
		programListTask = new ProgramListTask();
		programListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				dayKey);
	}

	/**
	 * btnFavor chooses whether the result updates the station button or one program row, and
	 * cancel chooses cancelFavor or addFavor; the three strings reach FavorTask in the order
	 * action, id, type.
	 */
	final void toggleFavor(boolean btnFavor, final boolean cancel,
			String action, final String lastProgramId, String type) {
		if (favorTask != null && !favorTask.isCancelled()) {
			favorTask.cancel(true);
			favorTask = null;
		}

		favorTask = new FavorTask(btnFavor, cancel);
		favorTask.execute(action, lastProgramId, type);
	}

	/**
	 * DownloadManager's task map is keyed by media URL, so a program already queued only gets a
	 * toast.
	 */
	void cacheProgram(StationProgram program) {
		if (DownloadManager.getInstance(getActivity()).getTaskMap()
				.containsKey(program.getMedia_url())) {
			ToastManager.getInstance(getActivity()).showLayoutToast("已在缓存列表中",
					false, false);
			return;
		}
		// 没有缓存过
		String url = program.getMedia_url();
		StringBuilder sb = new StringBuilder(FileUtils.downloadDir);

		// The file name is url.substring(url.lastIndexOf("/")), which keeps the slash:
		// ".../a/b.mp3" gives "/b.mp3"; a URL without a slash makes substring(-1) throw.
		sb.append(File.separator).append(UserManager.getInstance().getUserId())
				.append(File.separator)
				.append(url.substring(url.lastIndexOf("/")));
		DownloadTask dt = new DownloadTask(url, sb.toString());
		dt.setTitle(program.getTitle());
		// Needs the station field to be non-null.
		dt.setStationName(station.getName());

		DownloadManager.getInstance(getActivity()).addTask(dt);
		programAdapter.notifyDataSetChanged();
		ToastManager.getInstance(getActivity()).showLayoutToast("开始缓存", false,
				false);
		ApiRequests.insertDou(super.stationId, 2);
		List<String> list = new ArrayList<String>();
		list.add(program.getProgram_id());
		list.add(super.stationId);
		EventLogReporter.getInstance(getActivity()).reportEventWithList(
				EventLogReporter.EVENT_CACHE, list);
	}

	/**
	 * Updates the seek bar only when PlaybackState names this station and reports it as playing;
	 * duration and position are cast to int for the bar. Any exception, including a null station
	 * id from PlaybackState, is swallowed.
	 */
	@Override
	public void refresh() {
		if (progressPaused) {
			return;
		}
		// 将播放进度显示在seekbar上
		try {
			if (getActivity() == null) {
				return;
			}
			if (PlaybackState.getInstance().getStationId().equals(super.stationId)
					&& PlaybackState.getInstance().getPlayStatus(super.stationId) == PlaybackState.STATUS_PLAYING) {
				long duration = SPMediaPlayer.getInstance(TingshuoApplication.instance)
						.getDuration();
				long position = SPMediaPlayer.getInstance(
						TingshuoApplication.instance).getPosition();
				progressSeekBar.setMax((int) duration);
				progressSeekBar.setProgress((int) position);
				endTimeText.setText(TimeUtils.formatDuration(duration));
				startTimeText.setText(TimeUtils.formatDuration(position));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Needs a non-null station; it resets the bar to 0 of 100 with both times at 00:00, and only
	 * an is_favorite value of 1 counts as favorited.
	 */
	private void bindStationViews() {
		stationTitle.setText(station.getName());
		radioNameText.setText(station.getName());
		descText.setText(station.getDescription());
		progressSeekBar.setMax(100);
		progressSeekBar.setProgress(0);
		endTimeText.setText("00:00");
		startTimeText.setText("00:00");

		playView.setCoverUrl(station.getLogo());
		if (station.getIs_favorite() == 1) {
			this.isFavorite = true;
			favorButton.setText("已收藏");
		} else {
			this.isFavorite = false;
			favorButton.setText("收藏");
		}

		favorCountText.setText(station.getFavorite_count() + "");
		playCountText.setText(station.getPlay_count() + "");

		if (getActivity() instanceof MainTabActivity) {
			MainTabActivity mainActivity = (MainTabActivity) getActivity();
			StringBuilder sb = new StringBuilder("我正在收听<");
			sb.append(station.getName())
					.append(">电台").append("http://www.radioapp.example/d?c=fx")
					.append("\n@示例电台");
			shareView
					.shareImageById(mainActivity.socialService, sb.toString(),
							R.drawable.share_station_logo);
		}

	}

	/**
	 * Fetches one page of programs for a station id and turns it into TrackInfo entries for the
	 * player.
	 */
	class ProgramListTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Built on the worker thread and added to playEntries in onProgramsFetched.
		 */
		List<TrackInfo> fetchedEntries;

		@Override
		protected void onPreExecute() {
			isLoadingPrograms = true;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return fetchProgramsInBackground(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onProgramsFetched(result);
		}

		/**
		 * Result codes: 0 when the response code is 0, 1 for any other response code, 2 when
		 * anything throws. Page 1 starts a new playEntries list (a list already handed to
		 * PlayService stays as it was) and later pages append to it in program order;
		 * switchStation passes playPosition as an index into that list.
		 */
		protected Integer fetchProgramsInBackground(String... params) {
			try {
				String stationId = params[0];

				ZHResponse<StationProgramData> response = downloader
						.getNetStationProgram(stationId, pageIndex);
				if (response.getCode() == 0) {
					programs = response.getData().getToday();
					fetchedEntries = new ArrayList<TrackInfo>();
					for (StationProgram program : programs) {
						TrackInfo entry = new TrackInfo();
						String mediaUrl = program.getMedia_url();
						// 已缓存完成时使用本地文件播放
						DownloadTask dt = DownloadManager
								.getInstance(getActivity()).getTaskMap().get(mediaUrl);
						String playUrl = mediaUrl;
						if (dt != null
								&& dt.getStatus()
										.equals("status_complete")) {
							playUrl = dt.getSavePath();
						}

						// 节目名称
						entry.setName(program.getTitle());
						// 播放地址
						entry.setUrl(playUrl);
						// 节目ID
						entry.setCover(program.getProgram_id());
						entry.setCategory(program.getTitle());
						// 电台ID
						entry.setPath(program.getStation_id());
						entry.setDuration(2);
						fetchedEntries.add(entry);
					}
					return 0;
				}
			} catch (Exception e) {
				return 2;
			}
			return 1;
		}

		/**
		 * The pageIndex test comes before the increment and chooses between replace and append.
		 * For example, the first success calls setItems and pageIndex becomes 2; the next pull
		 * calls addItems, ends the refresh, and pageIndex becomes 3.
		 */
		protected void onProgramsFetched(Integer result) {
			isLoadingPrograms = false;
			if (result == 0) {
				if (pageIndex == 1) {
					playEntries = new ArrayList<TrackInfo>();
				}
				playEntries.addAll(fetchedEntries);
				if (pageIndex == 1)
					programAdapter.setItems(programs);
				else {
					programAdapter.addItems(programs);
					refreshListView.onRefreshComplete();
				}
				pageIndex++;
				programAdapter.notifyDataSetChanged();

				if (programAdapter.getCount() > 0) {
					if (pageIndex == 1) {
						firstProgramId = programAdapter.getItem(0)
								.getProgram_id();
					}
					// Play way defaults to 1 when the station is not loaded yet; 1 keeps load-more
					// on unless the page came back empty, and any other value turns it off.
					int playWay = station != null ? station.getPlay_way() : 1;
					if (playWay == 1) {
						refreshListView.setMode(Mode.PULL_FROM_END);
						if (programs == null || programs.size() == 0) {
							refreshListView.setMode(Mode.DISABLED);
						}
					} else {
						refreshListView.setMode(Mode.DISABLED);
					}

					// Picks the first item whose media URL PlaybackState reports as playing, or 0
					// when none is; for example, if the third item is playing, playPosition
					// becomes 2.
					playPosition = 0;
					for (int i = 0; i < programAdapter.getItems().size(); i++) {
						StationProgram program = programAdapter.getItems()
								.get(i);
						if (PlaybackState.getInstance().isTrackPlaying(
								program.getMedia_url())) {
							playPosition = i;
							break;
						}
					}

					// 绑定当前收听的节目标题
					StationProgram program = programAdapter.getItems().get(
							playPosition);
					if (program != null) {
						playStationTitle.setText(program.getTitle());
						firstProgramId = program.getProgram_id();
					}
					// 自动播放或切换电台时开始播放
					if (getActivity() != null) {
						// Playback starts when the auto-play preference is on or the inherited
						// stationChanged flag is set.
						if (AppPreferences.isAutoPlay(getActivity())
								|| stationChanged) {
							switchStation();
						}
					}
				}

				// The flipper changes only while the program list tab is checked.
				if (tabGroup.getCheckedRadioButtonId() == R.id.btn_program_list) {
					viewFlipper.setDisplayedChild(STATE_EMPTY);
				}
			} else {
				// 下拉失败不显示其他提示
				if (pageIndex == 1) {
					viewFlipper.setDisplayedChild(STATE_CONTENT);
				} else {
					refreshListView.onRefreshComplete();
				}
			}
		}

	}

	/**
	 * btnModel true means the result updates the station favor button; false means it updates the
	 * program row whose id is passed as the second parameter.
	 */
	class FavorTask extends AsyncTask<String, Void, Integer> {
		boolean btnModel;
		boolean cancel;
		String programId;

		public FavorTask(boolean btnModel, boolean cancel) {
			this.btnModel = btnModel;
			this.cancel = cancel;
		}

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return favorInBackground(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onFavorResult(result);
		}

		protected Integer favorInBackground(String... params) {
			try {
				String action = params[0];
				String stationId = params[1];
				String type = params[2];
				
				// The cancel flag chooses the call; a response code of 0 gives 0, any other code
				// gives 1, and an exception gives 2.
				if ((cancel ? downloader
						.cancelFavor(action, stationId, type) : downloader
						.addFavor(action, stationId, type)).getCode() == 0) {
					if (!btnModel) {
						programId = stationId;
					}
					return 0;
				}
			} catch (Exception e) {
				return 2;
			}
			return 1;
		}

		/**
		 * The progress indicator is hidden for every outcome; on success the button text and
		 * isFavorite, or the adapter row, follow the direction given by cancel.
		 */
		protected void onFavorResult(Integer result) {
			hideProgress();
			if (result == 0) {
				if (cancel) {
					// stationId here is the fragment's inherited field, not the id sent with the
					// request.
					EventLogReporter.getInstance(getActivity())
							.reportEventWithValue(EventLogReporter.EVENT_FAVORITE_ADD,
									stationId);
					ToastManager.getInstance(getActivity()).showLayoutToast(
							"取消收藏成功", false, false);
					if (btnModel) {
						favorButton.setText("收藏");
						isFavorite = false;
					} else {
						programAdapter.updateFavorite(programId, false);
					}
				} else {
					EventLogReporter.getInstance(getActivity())
							.reportEventWithValue(EventLogReporter.EVENT_DISFAVORITE, stationId);
					ToastManager.getInstance(getActivity()).showLayoutToast(
							"收藏成功", false, false);
					if (btnModel) {
						favorButton.setText("已收藏");
						isFavorite = true;
					} else {
						programAdapter.updateFavorite(programId, true);
					}
				}

			} else {
				if (cancel) {
					ToastManager.getInstance(getActivity()).showLayoutToast(
							"取消收藏失败", false, false);
				} else {
					ToastManager.getInstance(getActivity()).showLayoutToast(
							"收藏失败", false, false);
				}
			}
		}
	}

	/**
	 * Loads the full station record; only a response code of 0 rebinds the views, and other
	 * outcomes leave them as they are.
	 */
	class StationInfoTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			return fetchStationInBackground(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onStationFetched(result);
		}

		protected Integer fetchStationInBackground(String... params) {
			try {
				String stationId = params[0];
				ZHResponse<Station> response = downloader.getStationInfo(
						stationId, false);
				if (response.getCode() == 0) {
					// The fragment's station field is replaced on the worker thread and read in
					// onStationFetched on the UI thread.
					station = response.getData();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		protected void onStationFetched(Integer result) {
			if (result == 0) {
				bindStationViews();
			}
		}
	}

	/**
	 * Queues a download for every loaded program that is not yet in DownloadManager's task map.
	 */
	class CacheAllTask extends AsyncTask<Void, Void, Void> {
		List<StationProgram> cachePrograms;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Copies the adapter items on the UI thread so the background loop works on a snapshot
			// that later page loads cannot change.
			cachePrograms = new ArrayList<StationProgram>(programAdapter.getItems());
			ToastManager.getInstance(getActivity()).showLayoutToast("开始批量缓存",
					false, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return cacheInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onCacheAllDone(result);
		}

		protected Void cacheInBackground(Void... params) {
			for (StationProgram program : cachePrograms) {
				if (DownloadManager.getInstance(getActivity())
						.getTaskMap().containsKey(program.getMedia_url())) {
					continue;
				}
				// 没有缓存过
				String url = program.getMedia_url();
				StringBuilder sb = new StringBuilder(
						FileUtils.downloadDir);
				// Files go straight under downloadDir with no user-id folder, unlike in
				// cacheProgram; the name keeps its leading slash.
				sb.append(url.substring(url.lastIndexOf("/")));

				DownloadTask dt = new DownloadTask(url, sb.toString());
				dt.setTitle(program.getTitle());
				// Needs the station field to be non-null.
				dt.setStationName(station.getName());
				dt.setCreateTime(System.currentTimeMillis() + "");
				DownloadManager.getInstance(getActivity()).addTask(dt);
			}
			return null;
		}

		protected void onCacheAllDone(Void result) {
			super.onPostExecute(result);
			if (programAdapter != null) {
				programAdapter.notifyDataSetChanged();
			}
		}
	}

	View.OnClickListener playClickListener = new RefreshClickListener(this);

	@Override
	public void onStarted(DownloadTask request) {
	}

	@Override
	public void onPaused(DownloadTask request) {
	}

	@Override
	public void onEnqueued(DownloadTask request) {
	}

	/**
	 * Hands the finished task to downloadHandler as message 0, and that handler does the follow-up
	 * work.
	 */
	@Override
	public void onFinished(DownloadTask request) {
		Log.e("Chen", " onComplete() request=" + request);
		Message msg = downloadHandler.obtainMessage();
		msg.what = 0;
		msg.obj = request;
		msg.sendToTarget();
	}

	/**
	 * Field initializers run when the fragment is built, so the handler exists before any download
	 * callback can arrive.
	 */
	private Handler downloadHandler = new RefreshHandler2(this);

	/**
	 * Playing event: the button state is set and the title comes from PlaybackState's track type.
	 */
	public void onEventMainThread(IndexedText event) {
		Logger2.error("Chen", "netRadio onEvent playing");
		setPlayState(RadioPlayView.STATE_PAUSED);
		playStationTitle.setText(PlaybackState.getInstance().getTrackType());
		if (programAdapter != null) {
			programAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(EmptyModel event) {
		Logger2.error("Chen", "netRadio onEvent paused");
		setPlayState(RadioPlayView.STATE_PLAYING);
		if (programAdapter != null) {
			programAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set in a field initializer so it exists when onActivityCreated passes it to GuideOverlay.
	 */
	GuideOverlay.DismissListener guideListener = new GuideLayoutListener(this);

	/**
	 * 根据当前播放状态开始、继续或停止播放
	 */
	final void togglePlayback() {
		playView.setState(RadioPlayView.STATE_LOADING);
		Intent intent = new Intent(getActivity(), PlayService.class);
		switch (PlaybackState.getInstance().getPlayStatus(super.stationId)) {
		case PlaybackState.STATUS_OTHER: {
			// 初始状态
			intent.putExtra("play_action", PlayService.ACTION_PLAY_NEW_LIST);
			intent.putExtra("play_station_id", super.stationId);
			intent.putExtra("play_station_type", "station");
			intent.putExtra("play_entry_list",
					(Serializable) playEntries);
			// 上报
			ApiRequests
					.reportPlayAndListen(super.stationId, firstProgramId);
			getActivity().startService(intent);
			EventLogReporter.getInstance(getActivity()).reportEventWithValue(
					EventLogReporter.EVENT_PLAY, super.stationId);
			Logger2.error("wangxiao--网络电台222222222",
					"点击---网络电台播放2222");
			break;
		}
		case PlaybackState.STATUS_IDLE: {
			// 暂停状态，继续播放
			intent.putExtra("play_action", PlayService.ACTION_RESUME);
			// 上报
			ApiRequests
					.reportPlayAndListen(super.stationId, firstProgramId);
			getActivity().startService(intent);
			EventLogReporter.getInstance(getActivity()).reportEventWithValue(
					EventLogReporter.EVENT_PLAY, super.stationId);
			Logger2.error("wangxiao--网络电台11111111",
					"点击---网络电台播放1111");
			break;
		}
		case PlaybackState.STATUS_PLAYING: {
			// 播放中
			PlayService.stopPlayback();
			break;
		}
		default:
			break;
		}
	}
}
