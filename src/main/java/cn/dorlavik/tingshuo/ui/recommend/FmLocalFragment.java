/*
 * Lists the FM stations stored through FmLocalDao, runs an automatic station scan and plays the
 * station the user taps. The scan starts in autoSearchFm on a worker thread, and its results come
 * back only as broadcasts to the receiver: each found frequency is stored if new, and completion
 * or error ends the scan. Each of these events calls updateFmList, which reloads the stored rows
 * and sets the search button, header text and progress bar from the shared isSearching flag. The
 * receiver uses fmdao and views that onActivityCreated creates, so it must be registered only
 * after they exist.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.FmLocalDao;
import cn.dorlavik.tingshuo.info.JsonRadioFmInfo;

import java.util.ArrayList;
import java.util.List;

public class FmLocalFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = "FmLocalFragment";
	/**
	 * Created in onActivityCreated; the receiver, the list reloads and the header count all go
	 * through it.
	 */
	private FmLocalDao fmdao;
	/**
	 * The adapter holds this same instance, so it is always cleared and refilled in place, never
	 * replaced.
	 */
	private List<JsonRadioFmInfo> fmlocals;
	private ListView listView;
	private FmLocalListAdapter mAdapter;

	private ProgressBar progress;
	private TextView txtView; // 搜索时的文字显示

	private Button btnSearch;
	private ViewGroup titleView;

	/**
	 * Set by autoSearchFm and by each found frequency, cleared on scan completion or error;
	 * updateFmList reads it to set the button and header.
	 */
	private boolean isSearching = false;

	/**
	 * Registered without a handler, so onReceive runs on the main thread and may touch views
	 * directly.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.andlisoft.playsync.player.SEEK_SIGNLE_FREQUENCY")) {
				isSearching = true;
				// A missing extra yields 0, which is then checked and stored like any other
				// frequency.
				int freq = intent.getIntExtra("frequency", 0);
				Log.d(TAG, "receive freq:" + freq);
				if (!fmdao.isFmLocalExist(freq)) {
					// Only the frequency is known at this point; it is kept as its decimal text,
					// so 1017 is stored as "1017", which onItemClick later parses back.
					JsonRadioFmInfo info = new JsonRadioFmInfo("", "", String.valueOf(freq));
					fmdao.insertFmLocal(info);
					// The list is reloaded only when a row was added; a frequency that is already
					// stored changes nothing.
					updateFmList();
				}
			} else if (action.equals("com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE")) {
				isSearching = false;
				updateFmList(); // 刷新列表
			} else if (action.equals("com.andlisoft.playsync.player.SEEK_FM_ERROR")) {
				Toast.makeText(getActivity(), "搜索失败，请重试", Toast.LENGTH_LONG).show();
				isSearching = false;
				// Reloading after an error shows the stations found before the failure and
				// re-enables the search button.
				updateFmList();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmlocal_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Built before the adapter so the adapter and this fragment share one list.
		fmlocals = new ArrayList<JsonRadioFmInfo>();
		
		fmdao = new FmLocalDao();
		List<JsonRadioFmInfo> infos = fmdao.fetchAllFmLocals();
		// fetchAllFmLocals must return a list, even an empty one, or this call throws.
		if (!infos.isEmpty()) {
			fmlocals.addAll(infos);
		}
		
		View view = getView();

		// 初始化列表
		listView = (ListView) view.findViewById(R.id.fmlocal_listview);
		mAdapter = new FmLocalListAdapter(getActivity(), fmlocals);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// 初始化头部区域的搜索按钮
		titleView = (ViewGroup) view.findViewById(R.id.fm_list_title);
		titleView.setVisibility(View.VISIBLE);
		btnSearch = (Button) titleView.findViewById(R.id.fm_search_btn);
		btnSearch.setEnabled(true);
		btnSearch.setOnClickListener(this);

		// 搜索进度
		progress = (ProgressBar) titleView.findViewById(R.id.search_progress);
		txtView = (TextView) titleView.findViewById(R.id.search_content);
		// Fills search_fm_result with the stored count; with 3 saved stations the number 3 is
		// shown.
		String searchStr = String.format(getString(R.string.search_fm_result), fmlocals.size());
		txtView.setText(searchStr);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.andlisoft.playsync.player.SEEK_SIGNLE_FREQUENCY");
		filter.addAction("com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE");
		filter.addAction("com.andlisoft.playsync.player.SEEK_FM_ERROR");
		// Registered on the activity and released in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_search_btn:
			AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			
			// A scan needs a wired headset; without one the button stays enabled and only a toast
			// is shown.
			if(am.isWiredHeadsetOn()){
				autoSearchFm();
				// 搜索过程中不允许再次点击搜索按钮
				v.setEnabled(false);
			}else{
				Toast.makeText(getActivity(), "请插入耳机", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		if(!am.isWiredHeadsetOn()){
			Toast.makeText(getActivity(), "请插入耳机", Toast.LENGTH_SHORT).show();
		}else{
			JsonRadioFmInfo info = fmlocals.get(position);
			// Only the tapped entry is marked here; the adapter turns it red the next time it
			// draws that row.
			info.setPlaying(true);
			
			String freq = info.getFm();
			if(TextUtils.isEmpty(freq)){
				Log.d(TAG, "freq is empty");
			}else{
				// Stored frequencies come from String.valueOf(int) in the receiver, so the text
				// parses; non-numeric text would throw NumberFormatException.
				int nfreq = Integer.valueOf(freq);
				Log.d(TAG, "click fm radio:"+freq);
				TSApplication.player.playFmRadio(nfreq);
			}
		}
	}

	private void autoSearchFm() {
		// The state is set before the thread starts so the button and progress bar update at once;
		// seekFmList reports only through the broadcasts.
		isSearching = true;

		// 搜索过程中，显示进度条
		progress.setVisibility(View.VISIBLE);
		txtView.setText(R.string.search_fm_list);

		new Thread() {
			@Override
			public void run() {
				TSApplication.player.seekFmList();
			}
		}.start();
	}

	/**
	 * 当更新列表时，除了更新对应的列表项，也要更新头部的文字
	 */
	private void updateFmList() {
		fmlocals.clear();
		List<JsonRadioFmInfo> infos = fmdao.fetchAllFmLocals();
		if (!infos.isEmpty()) {
			fmlocals.addAll(infos);
		}
		// The adapter redraws from the refilled shared list.
		mAdapter.notifyDataSetChanged();
		
		// 设置搜索按钮是否可用
		btnSearch.setEnabled(!isSearching);
		
		// 设置搜索的进度信息
		if(isSearching){
			txtView.setText(R.string.search_fm_list);
			progress.setVisibility(View.VISIBLE);
		}else{
			String searchStr = String.format(getString(R.string.search_fm_result), fmlocals.size());
			txtView.setText(searchStr);
			progress.setVisibility(View.GONE);
		}
		
		// 如果搜索到了电台，列表设置为可见
		if(fmlocals.size()==0){
			// With no stored stations the list is hidden and only the header remains.
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
		}
	}
}
