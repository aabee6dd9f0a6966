/*
 * Shared base for radio fragments: it holds a station id and type, switches the station through a
 * background download, and manages resources tied to the visible screen. onResume starts a
 * one-second repeating timer task, adds a touch listener to the tab activity and registers a
 * connectivity receiver; onPause undoes all three, so the two methods must stay paired. loadNext
 * replaces any running switch task. On success the result pauses running FM playback and then
 * calls onStationChanged, which subclasses may override. Subclasses must supply refresh.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.SwitchStation;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.system.BaseFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.view.MediaPlayPopup;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioPlayView;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Timer;

import roboguice.inject.InjectView;

public abstract class BaseRadioFragment extends BaseFragment {

	SlidingMenu slidingMenu;
	MediaPlayPopup playerHelper;
	@InjectView(R.id.layout_parent)
	RelativeLayout layoutParent;
	
	@InjectView(R.id.radioplayview) RadioPlayView playView;
	MainTabActivity.TouchListener tabListener;
	
	SwitchStationTask switchTask;
	
	boolean pending = false;
	GestureDetector gestureDetector;

	private ProgressDialog progressDialog;
	
	/**
	 * Written by setStation and read on the worker thread when the switch request is made, so set
	 * them before calling loadNext.
	 */
	String stationId, stationType;
	
	BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	
	private Timer timer;

	final Handler handler = new RefreshHandler(this);

	/**
	 * loading is cleared when a switch finishes or onStationChanged runs. stationChanged becomes
	 * true only after a successful switch and is reset on each resume and at the start of each
	 * switch task.
	 */
	protected boolean loading = false;
	protected boolean stationChanged = false;
	
	public void setStation(String stationId, String stationType) {
		this.stationId = stationId;
		this.stationType = stationType;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof MainTabActivity) {
			slidingMenu = ((MainTabActivity) activity).slidingMenu;
			
			if (slidingMenu != null) {
				slidingMenu.setTouchModeAbove(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(new FlingGestureListener(this));
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The dialog is only created when an activity is attached. If it is not, showProgress and
		// hideProgress quietly do nothing.
		initProgressDialog();
		playerHelper = new MediaPlayPopup(getActivity(), layoutParent);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// onPause cancels the timer and sets it to null, so each resume creates a fresh Timer. A
		// cancelled Timer cannot schedule new tasks.
		if (timer == null) {
			timer = new Timer();
		}
		// Runs RefreshTimerTask immediately and then every 1000 ms on the timer's own thread, not
		// on the UI thread.
		timer.schedule(new RefreshTimerTask(this), 0, 1000);
		
		tabListener = new TouchListener(this);
		((MainTabActivity) getActivity()).addTouchListener(tabListener);
		
		stationChanged = false;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		// Unregistering a receiver that is not registered throws. The exception is ignored so the
		// rest of onPause still runs.
		try {
			getActivity().unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
		
		((MainTabActivity) getActivity()).removeTouchListener(tabListener);
	}

	private void initProgressDialog() {
		if (getActivity() != null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("加载中...");
		}
	}

	public void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void onStationChanged(Station station) {
		loading = false;
	}
	
	void loadNext() {
		// Cancelling the old task stops its onPostExecute from running, so only the newest request
		// can report a switch result.
		if (switchTask != null && !switchTask.isCancelled()) {
			switchTask.cancel(true);
			switchTask = null;
		}

		// Started with no parameters; the download reads stationId and stationType from the
		// fragment fields instead.
		switchTask = new SwitchStationTask();
		switchTask.execute();
	}

	protected void setPlayState(int state) {
		if (playView != null) {
			playView.setState(state);
		}
	}

	public abstract void refresh();
	class SwitchStationTask extends AsyncTask<String, Integer, Integer> {
		Station station;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download and reuses the shared dialog. The
			// switching message stays set for later showProgress calls.
			if (progressDialog != null) {
				progressDialog.setMessage("切换电台中...");
				progressDialog.show();
			}

			stationChanged = false;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			return downloadSwitchStation(params);

		}

		@Override
		protected void onPostExecute(Integer result) {
			onSwitchResult(result);
		}

		/**
		 * Result codes: 0 means success with station stored, 1 means the server answered with a
		 * non-zero code, and 2 means any exception was thrown.
		 */
		protected Integer downloadSwitchStation(String... params) {
			try {
				Downloader downloader = new Downloader();
				ZHResponse<SwitchStation> ss = downloader.getSwitchStation(stationId, stationType);
				if (ss.getCode() == 0) {
					station = ss.getData().getStationInfo();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		/**
		 * Called from onPostExecute on the UI thread. The dialog is hidden and loading is cleared
		 * whether the switch succeeded or failed.
		 */
		protected void onSwitchResult(Integer result) {
			hideProgress();
			loading = false;

			if (result == 0) {
				try {
					// Player errors are ignored so that a successful switch still reaches
					// onStationChanged and the success toast.
					if(SPMediaPlayer.getInstance(TingshuoApplication.appContext).isFmRunning()){
						SPMediaPlayer.getInstance(TingshuoApplication.appContext).pause();
					}
				} catch (Exception e) {
				}
				// Set before onStationChanged so that overriding methods already see the switch as
				// done.
				stationChanged = true;
				onStationChanged(station);
				ToastUtils.show(TingshuoApplication.appContext,"切换电台成功!");
			} else {
				ToastUtils.show(TingshuoApplication.appContext,"切换电台失败!");
			}
		}
	}
}
