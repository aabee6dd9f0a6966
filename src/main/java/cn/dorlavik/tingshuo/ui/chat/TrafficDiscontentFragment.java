/*
 * Shows a list of traffic complaint items loaded from the network, lets the user post new
 * complaints as text or recorded voice, and plays voice items through a playback service. A single
 * Handler drives two timers. Message 1 polls for more items every 30 seconds and is rescheduled
 * after each load. Message 2 ends a voice recording once it has run 30 seconds. Playback state
 * comes back through a broadcast receiver that updates the adapter, and any player audio paused
 * for recording is resumed when the recording ends or the fragment is destroyed.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LoadTrafficDiscontentNetWorkDataAsync;
import cn.dorlavik.tingshuo.async.SubmitDisconteAsync;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.ui.widget.TopicEditBar;
import cn.dorlavik.tingshuo.ui.widget.OnVoiceBtnClickListener;
import cn.dorlavik.tingshuo.ui.widget.RecodingLodingView;
import cn.dorlavik.tingshuo.ui.widget.RecordingView;
import cn.dorlavik.tingshuo.ui.widget.RefreshableView;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.KeyboardUtil;
import cn.dorlavik.tingshuo.util.RecordingUtil;
import cn.dorlavik.tingshuo.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficDiscontentFragment extends Fragment implements TopicEditBar.OnTopicEditBarListener, RecordingUtil.OnRecordingListener, RecordingView.OnRecordingViewClickListener, SubmitDisconteAsync.OnSubmitDisconteListener, LoadTrafficDiscontentNetWorkDataAsync.OnLoadTrafficDiscontentDataListener, OnVoiceBtnClickListener {
    private static final String TAG = "TrafficDiscontentFragment";

    private ListView mListView;
    private ChatItemListAdapter mAdapter;
    private ArrayList<JsonTrafficInfo> mListData;
    private TopicEditBar mChatEditBar;
    private RecordingView mRecordingView;
    private RecodingLodingView mLodingView;
    private RecordingUtil mRecordingUtil;
    private Broadcast mBroadcast;
    private boolean isRecordingViewSee = false;
    private RefreshableView refreshableView;

    /**
     * The same 30 second value is both the polling interval for message 1 and the longest a
     * recording may run before message 2 cuts it off.
     */
    private static final int TIME_INTTERVAL_BETWEEN = 30000; // 毫秒: 1/1000

    /**
     * URL of the item currently playing or being started, or null when nothing plays;
     * OnVoiceBtnClick compares against it to decide between start and stop.
     */
    private String mAudioPlayUrl;
    private LoadTrafficDiscontentNetWorkDataAsync mLoadNetWorkAsync;
    /**
     * Runs on the thread that created the fragment, so the callbacks below can touch views
     * directly; onDestroy removes both message kinds so none fires after teardown.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // While offline no load is started, but the poll is still rescheduled, so the list
                // resumes updating once the network returns.
                if (!ToolUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
                    sendEmptyMessageDelayed(1, TIME_INTTERVAL_BETWEEN);
                } else {
                    loadNetWorkAsync();
                }
                break;
            case 2:
            	// Reached only if a recording is still running 30 seconds after it began; the
            	// recording is stopped and handed back with tag "2", which onRecordingComplete
            	// reads as its createType.
            	mRecordingView.setVisibility(View.GONE);
            	mLodingView.setVisibility(View.VISIBLE);
            	mRecordingUtil.stop();
            	mRecordingUtil.setTag("2");
            	mRecordingUtil.returnData();
            	//恢复播放
            	if (AppConfig.isPlayNeedResume) {
            		((TSApplication)getActivity().getApplication()).playContinue();
            	}
            	Toast.makeText(getActivity(), "录音时间过长", Toast.LENGTH_SHORT).show();
				break;
            }

        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traffic_discontent_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        mListView = (ListView) view.findViewById(R.id.list_view);

        // The adapter shares this list, so items appended in onLoadTrafficDataComplete appear
        // after notifyDataSetChanged.
        mListData = new ArrayList<JsonTrafficInfo>();
        mAdapter = new ChatItemListAdapter(getActivity(), mListData, this);
        mChatEditBar = (TopicEditBar) view.findViewById(R.id.feed_back_layout);
        mChatEditBar.setOnTopicEditBarListener(this);
        mListView.setAdapter(mAdapter);
        mRecordingView = (RecordingView) view.findViewById(R.id.recording_view);
        mRecordingView.setOnRecordingViewClickListener(this);
        mLodingView = (RecodingLodingView) view.findViewById(R.id.recording_loding);
        // Starts the first poll at once; later polls are chained from onLoadTrafficDataComplete.
        mHander.sendEmptyMessage(1);
        registerReceiver();

        /** 为了刷新 **/
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        // Pull to refresh only waits three seconds and then ends the refresh animation; it starts
        // no load, which the polling timer handles.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            public void onRefresh() {
                try {
                    // 延迟3秒后结束刷新
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHander.removeMessages(1);
        mHander.removeMessages(2);
        if (mRecordingUtil != null) {
            mRecordingUtil.stop();
        }
        unregisterReceiver();

        TSApplication app = (TSApplication) getActivity().getApplication();
        // Tells the playback service to stop, so audio started from this list does not keep
        // playing after the fragment is gone.
        app.getApplicationContext().startService(new Intent("com.tingshuo.audioMessagePlayService.action_stop").setPackage(app.getPackageName()));

        // 恢复播放
        if (AppConfig.isPlayNeedResume) {
            TSApplication.getApplication().playContinue();
        }
    }

    /**
     * Pages with a cursor taken from the last item's creation time and id; with an empty list both
     * cursors stay null, which asks for the first page.
     */
    private void loadNetWorkAsync() {

        String timeCursor = null;
        String idCursor = null;
        if (mListData.size() != 0) {
            JsonTrafficInfo info = mListData.get(mListData.size() - 1);
            timeCursor = info.getCreateTime();
            idCursor = info.getId();
        }
        mLoadNetWorkAsync = new LoadTrafficDiscontentNetWorkDataAsync(AppConfig.user_id, AppConfig.longitude, AppConfig.latitude, "" + AppConfig.radius,
                timeCursor, idCursor, this);
        mLoadNetWorkAsync.execute();
    }

    @Override
    public void onTopicEditSubmit(TopicEditBar view, TopicEditBar.TopicEditSubmitBase content, EditText et) {
        // 提交到网络

        String createType = "2";
        String audioUrl = "";
        String contentType;
        String audioTimeLength ;
        // 类型1为文字
        if (content.type == 1) {
            audioUrl = content.body;
            contentType = "text";
            audioTimeLength = "";
        } else {
            contentType = "media";
            audioTimeLength = "" + content.time;
        }

        // Hides the keyboard before the upload starts; the result arrives in
        // onSubmitDisconteComplete.
        KeyboardUtil.hideKeyboard(getActivity(), et);
        new SubmitDisconteAsync(content.body, "" + AppConfig.longitude, "" + AppConfig.latitude, audioUrl, audioTimeLength, contentType, createType, this)
                .execute();
    }

    @Override
    public void onTopicEditVoiceDownClick() {
        // 开始录音，提交到网络；

        if (mRecordingUtil == null) {
            // The recorder is created lazily on the first press and reused for later recordings.
            mRecordingUtil = RecordingUtil.newRecordingUtil(this);
        }

        isRecordingViewSee = true;
        mRecordingUtil.start();

        // Arms the 30 second limit; OnRecordingViewAccidentClick removes it when the user ends the
        // recording first.
        mHander.sendEmptyMessageDelayed(2, TIME_INTTERVAL_BETWEEN);

        mRecordingView.setVisibility(View.VISIBLE);
        // Remembers whether the player was playing so it is resumed only if this recording paused
        // it.
        AppConfig.isPlayNeedResume = TSApplication.player.isPlaying();
       
        if (AppConfig.isPlayNeedResume) {
        	((TSApplication)getActivity().getApplication()).playPause();
        }
    }

    @Override
    public void onTopicEditVoiceUpClick() {
        // The recording view's own buttons end the recording.
    }
    
    /**
     * Hides the recording panel without stopping the recorder; the traffic_type broadcast calls
     * this.
     */
    public void  isRecordingView(){
    	mRecordingView.setVisibility(View.GONE);
    	isRecordingViewSee = false;
    }

    @Override
    public void onRecordingComplete(String filePathAudio, long time) {
        // 提交到网络
    	String createType = (String) mRecordingUtil.getTag();
    	String audioUrl = "";
        String contentType = "media";
        String audioTimeLength = "" + time;
        // The duration is turned into a string and parsed back; a time of 0 gives the "too short"
        // toast and nothing is uploaded.
        if (Integer.parseInt(audioTimeLength) >= 1) {
        	// The loading view stays up until onSubmitDisconteComplete hides it.
        	mLodingView.setVisibility(View.VISIBLE);
            new SubmitDisconteAsync(filePathAudio, "" + AppConfig.longitude, "" + AppConfig.latitude, audioUrl, audioTimeLength, contentType, createType,
                    this).execute();
        } else {
        	Toast.makeText(getActivity(), "录音时间过短", Toast.LENGTH_SHORT).show();
        }
        
    	
    }

    @Override
    public void onRecordingError(Exception e) {
        mRecordingView.setVisibility(View.GONE);
        mLodingView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadTrafficDataComplete(List<JsonTrafficInfo> result) {
        // A load can finish after the fragment has left its activity; returning here skips toasts
        // and views that need one.
        if (getActivity() == null) {
            return;
        }
        if (result == null) {
            Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_SHORT).show();
        } else {
            mListData.addAll(result);
            mAdapter.notifyDataSetChanged();

            // Scrolls to the newest item, since new pages are appended at the end.
            mListView.setSelection(mListData.size() - 1);
        }

        // Dropping the finished task lets it be collected; the next poll builds a new one.
        mLoadNetWorkAsync = null;

        /**
         * 开始计时
         */
        mHander.sendEmptyMessageDelayed(1, TIME_INTTERVAL_BETWEEN);
    }

    /**
     * Registered on the activity, so unregisterReceiver in onDestroy must run before the activity
     * goes away or the receiver leaks.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tingshuo.audioMessagePlayService.action_status_play");
        filter.addAction("com.tingshuo.audioMessagePlayService.action_status_stop");
        filter.addAction("com.tingshuo.audioMessagePlayService.action_status_loding");
        filter.addAction("cn.dorlavik.tingshuo.action.traffic_type");
        mBroadcast = new Broadcast();
        getActivity().registerReceiver(mBroadcast, filter);
    }

    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mBroadcast);
    }

    /**
     * The service reports progress back as status broadcasts that the Broadcast receiver turns
     * into adapter state.
     */
    private void sendStartPlayService() {
        Intent intent = new Intent("com.tingshuo.audioMessagePlayService.action_play");
        intent.putExtra("url", mAudioPlayUrl);
        intent.setPackage(getActivity().getPackageName());
        getActivity().startService(intent);
    }

    private void sendStopPlayService() {
        Intent intent = new Intent("com.tingshuo.audioMessagePlayService.action_stop");
        intent.putExtra("url", mAudioPlayUrl);
        intent.setPackage(getActivity().getPackageName());
        getActivity().startService(intent);
    }

    @Override
    public void OnVoiceBtnClick(View v, String audioPlayUrl) {

        // Acts as a toggle. With A playing, tapping B starts B. Tapping B again, or a row with an
        // empty URL, takes the stop branch and clears the URL.
        if (!TextUtils.isEmpty(audioPlayUrl) && (TextUtils.isEmpty(mAudioPlayUrl) || !mAudioPlayUrl.equals(audioPlayUrl))) {
            mAudioPlayUrl = audioPlayUrl;
            mAdapter.setAudioPlayUrl(mAudioPlayUrl);
            sendStartPlayService();
        } else {
            sendStopPlayService();
            mAdapter.setAudioPlayStatus(ChatItemListAdapter.AudioPlayStatus.stop);
            mAudioPlayUrl = null;
            mAdapter.setAudioPlayUrl(mAudioPlayUrl);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnRecordingViewAccidentClick(View v, Object object) {
        // Button value "4" stops the recording and hides the panel without handing data back, so
        // nothing is uploaded.
        if (object.equals("4")) {
        	mHander.sendEmptyMessageDelayed(2, TIME_INTTERVAL_BETWEEN);
        	mRecordingUtil.stop();
        	mRecordingView.setVisibility(View.GONE);
		}else {
			// Any other value stops the recording and hands it back with that value as the tag,
			// which onRecordingComplete then uses as createType.
			mRecordingUtil.stop();
	    	mRecordingUtil.setTag(object);
	    	mRecordingUtil.returnData();
	    	mRecordingView.setVisibility(View.GONE);
		}
    	// Removes any pending time-limit message in both branches, so message 2 cannot fire after
    	// the recording has ended here.
    	mHander.removeMessages(2);
    	//恢复播放
    	if (AppConfig.isPlayNeedResume) {
    		((TSApplication)getActivity().getApplication()).playContinue();
    	}
    	
    }

    @Override
    public void onSubmitDisconteComplete(boolean isSuccess, int code) {
        mLodingView.setVisibility(View.GONE);
        if (isSuccess) {
            // After a successful upload, the pending poll is dropped and a load starts at once, so
            // the new item appears without waiting up to 30 seconds.
            mHander.removeMessages(1);
            mHander.sendEmptyMessage(1);
            Toast.makeText(getActivity(), "吐嘈上传成功", Toast.LENGTH_SHORT).show();
        } else {
            // Code -11 gives the banned-words toast; any other failure gives the network toast.
            if (code == -11) {
                Toast.makeText(getActivity(), "包含违禁词", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "网络不给力啊!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the adapter's play state matching the playback service. A stop clears mAudioPlayUrl,
     * so the next tap on that item starts it again.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.tingshuo.audioMessagePlayService.action_status_play")) {
                mAdapter.setAudioPlayUrl(mAudioPlayUrl);
                mAdapter.setAudioPlayStatus(ChatItemListAdapter.AudioPlayStatus.playing);
            } else if (action.equals("com.tingshuo.audioMessagePlayService.action_status_stop")) {
                mAudioPlayUrl = null;
                mAdapter.setAudioPlayUrl(mAudioPlayUrl);
                mAdapter.setAudioPlayStatus(ChatItemListAdapter.AudioPlayStatus.stop);
            } else if (action.equals("com.tingshuo.audioMessagePlayService.action_status_loding")) {
                mAdapter.setAudioPlayStatus(ChatItemListAdapter.AudioPlayStatus.loding);
            } else if (action.equals("cn.dorlavik.tingshuo.action.traffic_type")) {
            	isRecordingView();
            }
            // Runs for every received action, so each status change redraws the list rows.
            mAdapter.notifyDataSetChanged();
        }
    };
}
