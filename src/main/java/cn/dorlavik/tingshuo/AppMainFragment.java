/*
 * Hosts the map and player fragments from its layout, links each of them back to itself, and on
 * first creation shows the player and starts a background load of the station timeline. When the
 * load returns, it fills the static AppPlayerConfig with either the fetched station or the last
 * played snapshot placed ahead of the fetched timeline. It then starts network playback from the
 * saved position. The other public methods pass UI data, button states and notification actions on
 * to one or both child fragments, and Back hides the player while it is visible.
 */
package cn.dorlavik.tingshuo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.ui.map.MapFragment;
import cn.dorlavik.tingshuo.ui.player.PlayerFragment;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Implements the sliding activity's key-up callback so that a Back press can close the player
 * before anything else handles it.
 */
public class AppMainFragment extends Fragment implements SlidingFragmentActivity.OnKeyUpSlidingFragmentActivityListener{
	
	private static final String TAG = "AppMainFragment";
	
	private MapFragment mMapFragment;
	private PlayerFragment mPlayFragment;
	private ProgressDialog dilog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_main_layout, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated...");
		// Both children are looked up by id in the layout inflated by onCreateView, so the
		// setAppMainFragment calls and every later relay depend on these casts succeeding.
		mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
		mPlayFragment = (PlayerFragment) getFragmentManager().findFragmentById(R.id.play_fragment);
		
		mMapFragment.setAppMainFragment(this);
		mPlayFragment.setAppMainFragment(this);
		
		// Runs only on first creation. After a restore, no load is started here.
		if(savedInstanceState == null) {
			showPlayFragment();
			
			// With no network only a toast is shown, and no retry is scheduled here.
			if(!ToolUtils.isNetworkAvailable(getActivity())){
				Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
			}else{
				new LoadNetworkAsync().execute();
			}
		}
		Log.d(TAG, "onActivityCreated!!!");
	}
	
	/**
	 * Runs the timeline request off the main thread; a thrown request error or a null response
	 * leaves the result null, which onPostExecute reports as a server error.
	 */
	private class LoadNetworkAsync extends AsyncTask<Void, Void, JsonStationInfo>{
		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			Log.d(TAG, "Get station timeline...");
			QHttpClient http = new QHttpClient();
			JsonStationInfo info = null;
			String resStr = null;
			StringBuffer sb = new StringBuffer();
			// The query is built from the current AppConfig user id and adcode, so both must be
			// set before the task runs.
			String url = sb.append("http://api.radio-host.example/v3/station/timeline?user_id=" + AppConfig.user_id
					+ "&adcode=" + AppConfig.adcode + "2").toString();
			try {
				resStr = http.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(resStr!=null){
				info = JsonStationTool.station(resStr);
			}
			return info;
		}
		
		@Override
		protected void onPostExecute(JsonStationInfo result) {
			// The fragment may be detached by now, so getActivity is checked before the toast, and
			// again inside play.
			if(!isCancelled()){
				Log.d(TAG, "Post station timeline...");
				if(result == null){
					if(getActivity() != null){
						Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
					}
				}else{
					// The saved position is read before either branch and is passed to play
					// whichever list gets built.
					long position = TSApplication.helper.getLong(PreferenceHelper.PreferenceType.last_play_pos);
					JsonStationTimelineItemInfo item = TSApplication.player.getLastPlaySnapshot();
					// With no snapshot, the fetched station fills every field and playback starts
					// at its first timeline item, or index -1 when the timeline is empty.
					if(item == null){
						AppPlayerConfig.playType = 1;
						AppPlayerConfig.type = AppPlayerConfig.Station;
						AppPlayerConfig.binner = result.getBinner();
						AppPlayerConfig.logo = result.getLogo();
						AppPlayerConfig.name = result.getName();
						AppPlayerConfig.id = result.getId();
						AppPlayerConfig.playList.clear();
						AppPlayerConfig.playList.addAll(result.getTimeline());
						AppPlayerConfig.radioUrl = result.getPlay_way();
						AppPlayerConfig.index = (AppPlayerConfig.playList.size()>0)?0:-1;
						AppPlayerConfig.title = AppPlayerConfig.getStationTitle();
					}else{	
						// With a snapshot, that item goes first, so the list has at least one
						// entry and index is 0; the fetched station's name, logo and banner are
						// cached separately, while the shown ones come from the snapshot, and
						// radioUrl is not reassigned in this branch.
						AppPlayerConfig.playType = 1;
						AppPlayerConfig.type = AppPlayerConfig.Station;
						AppPlayerConfig.cacheRandomStationInfo(result.getName(), result.getLogo(), result.getBinner());
						AppPlayerConfig.binner = item.getBinner();
						AppPlayerConfig.logo = item.getLogo();
						AppPlayerConfig.name = item.getName();
						AppPlayerConfig.playList.clear();
						AppPlayerConfig.playList.add(item);
						AppPlayerConfig.playList.addAll(result.getTimeline());
						AppPlayerConfig.index = (AppPlayerConfig.playList.size()>0)?0:-1;
						AppPlayerConfig.id = item.getStation_id();
						AppPlayerConfig.title = AppPlayerConfig.getStationTitle();
					}
					
					// The station type picks the source: "Station" plays the URL that
					// AppPlayerConfig builds from the list, and any other value plays radioUrl.
					if (result.getType_station().equals("Station")) {
						AppPlayerConfig.type = AppPlayerConfig.Station;
						play(AppPlayerConfig.getPlayerUrl(), position);
					} else {
						AppPlayerConfig.type = AppPlayerConfig.Radio;
						play(AppPlayerConfig.radioUrl, position);
					}
					Log.d(TAG, "Post station timeline!!!");
				}
			}
		}
	}
	
	public void hidePlayFragment(){
		// The map view is brought back first, and then the player is hidden in a transaction that
		// is committed asynchronously.
		mMapFragment.displayMapView();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		transaction.hide(mPlayFragment);
		transaction.commit();
	}
	
	/**
	 * Called on first creation from onActivityCreated, so the player starts out visible.
	 */
	public void showPlayFragment(){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.show(mPlayFragment);
		transaction.commit();
	}
	
	/**
	 * Plays only while attached; the position goes to the player unchanged.
	 */
	private void play(final String digital_url, final long position){
		final Activity activity = this.getActivity();
		if(activity != null) {
			Log.e(TAG, "play network url" + digital_url + ", position:" + position);
			TSApplication.player.playNetworkUrl2(digital_url, position);
		}
	}
	
	/**
	 * The map also reads name, title, banner and play type from AppPlayerConfig, so call this only
	 * after that config has been filled.
	 */
	public void setUIData(int playIndex){
		mMapFragment.setUIData(
				AppPlayerConfig.name, 
				AppPlayerConfig.title, 
				AppPlayerConfig.binner, 
				playIndex,
				AppPlayerConfig.playType
		);
		mPlayFragment.setUIData(playIndex);
	}
	
	@SuppressWarnings("static-access")
	public void setIsTrafficeAudioPlayBtn(boolean istrue){
		mMapFragment.setIsTrafficeAudioPlayBtn(istrue);
		mPlayFragment.setIsTrafficeAudioPlayBtn(istrue);
	}
	
	@SuppressWarnings("static-access")
	public void setIsTrafficeAudioPlayBtn1(boolean istrue){
		mMapFragment.setIsTrafficeAudioPlayBtn(istrue);
	}
	
	@SuppressWarnings("static-access")
	public void setIsTrafficeAudioPlayBtn2(boolean istrue){
		mPlayFragment.setIsTrafficeAudioPlayBtn(istrue);
	}

	/**
	 * Returns true only when Back arrives while the player is shown, after hiding it; any other
	 * key, or Back with the player hidden, returns false so the activity handles it.
	 */
	@Override
	public boolean OnKeyUpSlidingFragmentActivity(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(!mPlayFragment.isHidden()){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				hidePlayFragment();
				flag = true;
			}
		}
		return flag;
	}

	public void setIsFollow(boolean isFollow) {
		mPlayFragment.setIsFollow(isFollow);
	}

	/** The notification's play/pause and next buttons act as the player's own buttons. */
	public void playOrStop() {
		mPlayFragment.playOrStop();
	}

	public void nextMusic() {
		mPlayFragment.nextMusic();
	}

}
