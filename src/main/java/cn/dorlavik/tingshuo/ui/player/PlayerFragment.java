/*
 * Drives the playback screen: it shows the current station or radio entry held in the shared
 * static AppPlayerConfig and controls playback through TSApplication.player. onActivityCreated
 * wires the views, registers a broadcast receiver, builds the static handler and starts MyThread,
 * which posts a seek bar refresh (station) or a moving animation (radio) to that handler every two
 * seconds. A swipe left opens the chat rooms, and taps on the chat image start a recording that is
 * capped at 30 seconds by a delayed DISS message and uploaded with SubmitDisconteAsync. Favorite
 * and follow changes run as async tasks whose callbacks update the current playlist entry and
 * AppPlayerConfig.
 */
package cn.dorlavik.tingshuo.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.AppMainFragment;
import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.TSMainActivity;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.StationStadioApi;
import cn.dorlavik.tingshuo.api.StationTopicApi;
import cn.dorlavik.tingshuo.async.FavoritesCreateAsync;
import cn.dorlavik.tingshuo.async.FavoritesRemoveAsync;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.async.RelationshipFollowAsync;
import cn.dorlavik.tingshuo.async.RelationshipUnfollowAsync;
import cn.dorlavik.tingshuo.async.SubmitDisconteAsync;
import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.info.JsonStationProgramInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.ui.chat.ChatRoomsActivity;
import cn.dorlavik.tingshuo.ui.chat.StationTopicContentActivity;
import cn.dorlavik.tingshuo.ui.recommend.MusicDetailActivity;
import cn.dorlavik.tingshuo.ui.recommend.StationDetailActivity;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.widget.FollowImage;
import cn.dorlavik.tingshuo.ui.widget.RecodingLodingView;
import cn.dorlavik.tingshuo.ui.widget.RecordingView;
import cn.dorlavik.tingshuo.ui.widget.SwitchButton;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.RecordingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description: 播放界面Fragment</li>
 * </ul>
 */
public class PlayerFragment extends Fragment implements View.OnClickListener,
        FavoritesCreateAsync.OnFavoritesCreateAsyncListener, FavoritesRemoveAsync.OnFavoritesRemoveAsyncListener,
        RelationshipFollowAsync.OnRelationshipFollowAsyncListener,
        RelationshipUnfollowAsync.OnRelationshipUnfollowAsyncListener, SwitchButton.OnSwitchButtonClickListener,
        FollowImage.OnImageViewClickListener, RecordingUtil.OnRecordingListener,
        SubmitDisconteAsync.OnSubmitDisconteListener, RecordingView.OnRecordingViewClickListener {

    /**
     * Message codes for the handler built in initHandler: ZIDING seeks to seekbarToch,
     * WHAT_SEEKBAR copies duration and position into the seek bar, FM shows the radio animation,
     * and DISS ends a recording that has run too long.
     */
    public static final int WORK = 4;
    public static final int FM = 3;
    public static final int ZIDING = 1;
    public static final int WHAT_SEEKBAR = 2;
    public static final int DISS = 5;
    
    private static final String TAG = "PlayerFragment";
    /**
     * 30 000 ms, the delay after which DISS stops a recording that is still running.
     */
    private static final int TIME_INTTERVAL_BETWEEN = 30 * 1000;
    /**
     * Static and reassigned each time initHandler runs; MyThread, the seek bar listener and
     * chartImageView all post to it, so it must exist before any of them fire.
     */
    public static Handler handler;
    AppConfig appConfig;
    boolean followBoolean;
    private SeekBar mSeekBar;
    private ImageView mMovered;
    /**
     * Loop condition for MyThread; onDestroy clears it, and the loop exits after its current
     * two-second sleep.
     */
    private boolean Athread = true;
    private AppMainFragment mFragment;
    private ImageView logoImage;
    private TextView mStatinName;
    private TextView mMusicSoruce;
    private ImageView mMusicPlayer;
    private TextView mStautsNum;
    private FollowImage favoriteImage;
    private SwitchButton mVoiceBtn;
    private TextView mListen;
    private ImageView mNextMusic;
    private LinearLayout mTpoicText;
    private TextView mMusicName;
    private ImageView mChatImage;
    private RecordingView mRecordingView;
    private RecodingLodingView mLodingView;
    private boolean isRecordingViewSee;
    private Animation mAnimation;
    private ImageView mAttention;
    private boolean mIsAttention;
    /**
     * Progress captured when the user releases the seek bar; the ZIDING case hands it to
     * player.seek in the same units as the duration used for the seek bar's max.
     */
    private int seekbarToch;
    private RecordingUtil mRecordingUtil;
    /**
     * Filled by loadTopicIdtAsync; stays null until that lookup succeeds, and is read by inTopic
     * and LoadStatusNumAsync.
     */
    private String mTopic_id;
    private String mTopic_stationname;
    private String mTopic_stationid;
    private Broadcast mBroadcast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container and the view is not attached here.
        View view = inflater.inflate(R.layout.station_player_layout, null);

        return view;
    }

    /**
     * View lookup and listener wiring happen here, once the view exists. The method ends with
     * registerReceiver, initHandler and then the thread start, so the handler is in place before
     * MyThread's first post two seconds later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated...");
        View view = getView();
        appConfig = AppConfig.getInstance(getActivity());
        logoImage = (ImageView) view.findViewById(R.id.station_player_station_image);
        mStatinName = (TextView) view.findViewById(R.id.station_player_station_name);
        mMusicName = (TextView) view.findViewById(R.id.station_player_music_name);
        mChatImage = (ImageView) view.findViewById(R.id.station_player_record);
        mMusicSoruce = (TextView) view.findViewById(R.id.station_player_music_source);
        mRecordingView = (RecordingView) view.findViewById(R.id.recording_view);
        mRecordingView.setOnRecordingViewClickListener(this);
        mLodingView = (RecodingLodingView) view.findViewById(R.id.recording_loding);
        mTpoicText = (LinearLayout) view.findViewById(R.id.station_player_topic);
        mStautsNum = (TextView) view.findViewById(R.id.station_player_context);
        mListen = (TextView) view.findViewById(R.id.station_player_music_text);
        mIsAttention = AppPlayerConfig.rootIsFollow;
        if (mIsAttention && mAttention != null) {
            mAttention.setImageResource(R.drawable.button_chanel_follow_highlight);
        }
        favoriteImage = (FollowImage) view.findViewById(R.id.station_player_like);
        // Radio entries cannot be favorites, so the icon starts off for them; for other types the
        // state comes from the persisted AppConfig flag.
        if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
            followBoolean = false;
        } else {
            followBoolean = AppConfig.getInstance(getActivity()).isFollow();
        }
        favoriteImage.setImageResource(R.drawable.button_playingchannel_removefavorite,
                R.drawable.button_playingchannel_addfavorite);
        favoriteImage.setFollow(followBoolean);
        mVoiceBtn = (SwitchButton) view.findViewById(R.id.station_player_chat);
        // The voice switch starts from the saved auto-open traffic setting.
        boolean voiceBtnIsOpen = AppConfig.getInstance(getActivity()).isAutoOpenRouteTrafficcInfo();
        mVoiceBtn.setImageResource(R.drawable.btn_playing_view_tts, R.drawable.ico_btn_tts_on);
        mVoiceBtn.setOpen(voiceBtnIsOpen);
        favoriteImage.OnImageViewClickListener(this);
        mVoiceBtn.setOnSwitchButtonClickListener(this);
        view.findViewById(R.id.station_player_liebiao).setOnClickListener(this);
        view.findViewById(R.id.station_player_personal).setOnClickListener(this);
        view.findViewById(R.id.station_player_station_image).setOnClickListener(this);
        mMusicPlayer = (ImageView) view.findViewById(R.id.station_player_player);
        mMusicPlayer.setOnClickListener(this);
        mNextMusic = (ImageView) view.findViewById(R.id.station_player_player_next);
        TSApplication.asyncLoadImage(AppPlayerConfig.logo, logoImage);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekbar1);
        mMovered = (ImageView) view.findViewById(R.id.movered);
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fm_move);
        mAnimation.setFillAfter(true);
        // Only Station playback can seek. On release the progress is stored and ZIDING is posted,
        // so the seek itself runs inside handleMessage.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AppPlayerConfig.type == AppPlayerConfig.Station) {
                    seekbarToch = mSeekBar.getProgress();
                    handler.sendEmptyMessage(ZIDING);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Screen width is read once and used as the swipe threshold (a quarter of the width) in
        // the touch listener below.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreemWidth = dm.widthPixels;
        View control = view.findViewById(R.id.view_display_control);
        // Returning true on ACTION_DOWN keeps the following events, including ACTION_UP, coming to
        // this listener; other actions return false.
        control.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartPoint = (int) event.getX();
                        b = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchEndPoint = (int) event.getX();
                        // Example with width 1080: threshold 270. Start 800, end 500 gives
                        // 800-270=530 > 500, so it is a left swipe that opens the chat rooms. End
                        // 600 is not a swipe, so the UP point is hit-tested instead.
                        if ((touchStartPoint - mScreemWidth / 4) > touchEndPoint) {
                            Left();
                            touchStartPoint = 0;
                            touchEndPoint = 0;
                        } else {
                            // Both hit tests run one after the other with the same Rect, so a
                            // point inside both rectangles triggers recording and skips the track.
                            Rect outRect = new Rect();
                            mChatImage.getHitRect(outRect);
                            if (outRect.contains((int) event.getX(), (int) event.getY())) {
                                chartImageView();
                            }
                            mNextMusic.getHitRect(outRect);
                            if (outRect.contains((int) event.getX(), (int) event.getY())) {
                                nextMusic();
                            }
                        }
                        break;
                }
                return b;
            }
        });
        registerReceiver();
        initHandler();
        new MyThread().start();

    }

    /**
     * Registered on the host activity and unregistered in onDestroy; the traffic_type action only
     * hides the recording view.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dorlavik.tingshuo.action.traffic_type");
        mBroadcast = new Broadcast();
        getActivity().registerReceiver(mBroadcast, filter);
    }

    /**
     * Hides the recording overlay; called by Broadcast when the traffic_type action arrives.
     */
    public void isRecordingView() {
        mRecordingView.setVisibility(View.GONE);
        isRecordingViewSee = false;
    }

    /**
     * Radio streams cannot skip, so the user only gets a toast. Otherwise it logs the end of the
     * current item at its position, stops, plays the next URL, logs a start at position 0, and
     * refreshes the title and favorite icon from the new playlist entry.
     */
    public void nextMusic() {
        TingShuoPlayer player = TSApplication.player;
        if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
            Toast.makeText(getActivity(), "抱歉，网络电台，无法下一曲", Toast.LENGTH_SHORT).show();
        } else {
            // When the player reports the last record, AppPlayerConfig moves to a random station
            // first, so getNextPlayerUrl reads from that new station.
            if (player.isPlayLastRecord()) {
                AppPlayerConfig.setToRandomStationInfo();
            }
            // 当前媒体资源播放完成数据指令
            new LogCreate("8", AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), player.getCurrentPosition(),
                    "playtimes").execute();
            player.playStop();
            String url = AppPlayerConfig.getNextPlayerUrl();
            player.playNetworkMusic(url);
            // 当前媒体资源开始播放指令
            new LogCreate("8", AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), 0L, "play").execute();
            String name = AppPlayerConfig.getStationTitle();
            AppPlayerConfig.title = name;
            mMusicSoruce.setText(name);
            // The follow flag of the entry at AppPlayerConfig.index is written to AppConfig and
            // read back, so the icon matches the new track; the local variable shadows the field,
            // which keeps its old value.
            appConfig.setFollow(AppPlayerConfig.playList.get(AppPlayerConfig.index).getIsFollow());
            boolean followBoolean = AppConfig.getInstance(getActivity()).isFollow();

            favoriteImage.setImageResource(R.drawable.button_playingchannel_removefavorite,
                    R.drawable.button_playingchannel_addfavorite);
            favoriteImage.setFollow(followBoolean);
        }
    }

    /**
     * Toggles playback. Pausing calls playPause, but the other branch starts playNetworkMusic
     * again from a URL (radioUrl for radio, getPlayerUrl otherwise). The icon is set before the
     * player call.
     */
    public void playOrStop() {

        TingShuoPlayer player = TSApplication.player;
        if (player.isPlaying()) {
            mMusicPlayer.setImageResource(R.drawable.button_playingchannel_play);
            player.playPause();
        } else {
            mMusicPlayer.setImageResource(R.drawable.button_playingchannel_pause);
            if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
                player.playNetworkMusic(AppPlayerConfig.radioUrl);
            } else {
                player.playNetworkMusic(AppPlayerConfig.getPlayerUrl());
            }
        }

    }

    /**
     * 吐槽
     */
    private void chartImageView() {

        if (mRecordingUtil == null) {
            mRecordingUtil = RecordingUtil.newRecordingUtil(this);
        }
        // 设置录音最大时长为30s
        handler.sendEmptyMessageDelayed(DISS, TIME_INTTERVAL_BETWEEN);
        mRecordingUtil.start();
        mRecordingView.setVisibility(View.VISIBLE);
        AppConfig.isPlayNeedResume = TSApplication.player.isPlaying();
        if (AppConfig.isPlayNeedResume) {
            ((TSApplication) getActivity().getApplication()).playPause();
        }
    }

    /**
     * Opened by a leftward swipe on the control area.
     */
    private void Left() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatRoomsActivity.class);
        startActivity(intent);
    }

    /**
     * Must be called before the list button is tapped, because onClick calls hidePlayFragment on
     * this reference.
     */
    public void setAppMainFragment(AppMainFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * Clicks are ignored unless the fragment is attached to a TSMainActivity, which is also needed
     * for showMenu.
     */
    @Override
    public void onClick(View v) {

        Activity act = getActivity();
        if (act == null || !(act instanceof TSMainActivity))
            return;
        TSMainActivity mainAtt = (TSMainActivity) act;

        switch (v.getId()) {
            // Station type opens the music detail screen and Radio opens the station detail screen
            // with its stream URL. Any other type does nothing.
            case R.id.station_player_station_image:
                if (AppPlayerConfig.type == AppPlayerConfig.Station) {
                    Intent aintent = new Intent(mainAtt, MusicDetailActivity.class);
                    aintent.putExtra("id", AppPlayerConfig.id);
                    aintent.putExtra("is_follow", AppPlayerConfig.rootIsFollow);
                    aintent.putExtra("source_status", "8");
                    startActivity(new Intent(aintent));
                } else if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
                    Intent aintent = new Intent(mainAtt, StationDetailActivity.class);
                    aintent.putExtra("id", AppPlayerConfig.id);
                    aintent.putExtra("is_follow", AppPlayerConfig.rootIsFollow);
                    aintent.putExtra("playurl", AppPlayerConfig.radioUrl);
                    aintent.putExtra("source_status", "8");
                    startActivity(new Intent(aintent));
                }
                break;
            // This listener is only set in setUIData for radio entries, while the topic row is
            // visible.
            case R.id.station_player_topic:
                inTopic();
                break;
            case R.id.station_player_player:
                playOrStop();
                break;
            case R.id.station_player_personal:
                mainAtt.showMenu();
                break;
            case R.id.station_player_liebiao:
                mFragment.hidePlayFragment();
                break;
            default:
                break;
        }

    }

    /**
     * Stops the poll loop and removes pending messages of every code, so no queued message touches
     * views after destruction. It then unregisters the receiver and resumes playback if a
     * recording had paused it.
     */
    @Override
    public void onDestroy() {
        Athread = false;
        handler.removeMessages(ZIDING);
        handler.removeMessages(WHAT_SEEKBAR);
        handler.removeMessages(FM);
        handler.removeMessages(WORK);
        handler.removeMessages(DISS);
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        if (AppConfig.isPlayNeedResume) {
            TSApplication.getApplication().playContinue();
        }
        super.onDestroy();

    }

    /**
     * Refreshes labels from AppPlayerConfig. For radio it shows the topic row and starts the topic
     * lookup when a program id exists. It then maps the player state ordinal to the play button:
     * stopped, error and idle states show play, playing shows pause, and buffering or preparing
     * show a spinning loading image.
     */
    public void setUIData(int state) {

        mStatinName.setText(AppPlayerConfig.name);
        mMusicSoruce.setText(AppPlayerConfig.music_source);
        mMusicName.setText(AppPlayerConfig.title);
        if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
            mListen.setVisibility(View.GONE);
            mTpoicText.setVisibility(View.VISIBLE);
            mTpoicText.setOnClickListener(this);
            if (!TextUtils.isEmpty(AppPlayerConfig.getPlayerId())) {
                new loadTopicIdtAsync(AppPlayerConfig.id, AppPlayerConfig.getPlayerId()).execute();
            }
        } else {
            mListen.setVisibility(View.VISIBLE);
            mTpoicText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(AppPlayerConfig.logo)) {
            TSApplication.asyncLoadImage(AppPlayerConfig.logo, logoImage);
        }
        // Example: state == PlayStatus.playing.ordinal() falls through the first test and sets the
        // pause icon after clearing any loading animation. The played state leaves the button
        // unchanged.
        if (state == TingShuoPlayer.PlayStatus.paused.ordinal()
                || state == TingShuoPlayer.PlayStatus.stoping.ordinal()
                || state == TingShuoPlayer.PlayStatus.stopped.ordinal()
                || state == TingShuoPlayer.PlayStatus.play_error.ordinal()
                || state == TingShuoPlayer.PlayStatus.prepare_error.ordinal()
                || state == TingShuoPlayer.PlayStatus.idle.ordinal()) {
            mMusicPlayer.clearAnimation();
            mMusicPlayer.setImageResource(R.drawable.button_playingchannel_play);
        } else if (state == TingShuoPlayer.PlayStatus.playing.ordinal()) {
            mMusicPlayer.clearAnimation();
            mMusicPlayer.setImageResource(R.drawable.button_playingchannel_pause);
        } else if (state == TingShuoPlayer.PlayStatus.buffering.ordinal()
                || state == TingShuoPlayer.PlayStatus.preparing.ordinal()) {
            mMusicPlayer.setImageResource(R.drawable.loding_player);
            mMusicPlayer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
        } else if (state == TingShuoPlayer.PlayStatus.played.ordinal()) {
        }
    }

    /**
     * Only a successful removal updates the current playlist entry. On failure nothing changes
     * here.
     */
    @Override
    public void onFavoritesRemoveAsync(Object tag, String stationId, String mediaId, boolean isSuccess) {
        if (isSuccess) {
            AppPlayerConfig.playList.get(AppPlayerConfig.index).setIsFollow(false);
            Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only a successful add marks the current playlist entry as followed.
     */
    @Override
    public void onFavoritesCreateAsync(Object tag, String stationId, String mediaId, boolean isSuccess) {
        if (isSuccess) {
            AppPlayerConfig.playList.get(AppPlayerConfig.index).setIsFollow(true);
            Toast.makeText(getActivity(), "添加收藏成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 自动打开或关闭路况语音播报
     */
    @Override
    public void OnSwitchButtonClick(View v, boolean isOpen) {
        // The negation of isOpen is persisted as the player's traffic broadcast setting, and the
        // config is saved right away.
        appConfig.setAutoOpenRouteTrafficcInfo_player(!isOpen);
        appConfig.saveAppConfig();
    }

    /**
     * Lets the host update the switch without going through OnSwitchButtonClick, so nothing is
     * persisted.
     */
    public void setIsTrafficeAudioPlayBtn(boolean isOpen) {
        mVoiceBtn.setOpen(isOpen);
    }

    /**
     * Radio entries are always shown as not favorited, whatever the caller passes.
     */
    public void setIsFollow(boolean isFolse) {
        if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
            isFolse = false;
        }
        favoriteImage.setFollow(isFolse);
    }

    /**
     * For a logged-in user, radio is refused in both directions: the icon, playlist entry and
     * AppConfig flag are reset, and it returns before saving. For other types the add or remove
     * task starts, and AppConfig is set to isOpen and saved at once, before the server answers.
     * Without a login it resets the icon and starts login through the activity for a result.
     */
    @Override
    public void OnImageViewClick(View v, boolean isOpen) {
        if (AppConfig.getInstance(getActivity()).isLogined()) {
            if (isOpen) {
                if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
                    Toast.makeText(getActivity(), "抱歉,FM电台无法收藏...", Toast.LENGTH_SHORT).show();
                    AppPlayerConfig.playList.get(AppPlayerConfig.index).setIsFollow(false);
                    favoriteImage.setImageResource(R.drawable.button_playingchannel_addfavorite);
                    appConfig.setFollow(false);
                    return;
                } else {
                    new FavoritesCreateAsync(AppConfig.user_id, AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), null,
                            this, "8").execute();
                }
            } else {
                if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
                    favoriteImage.setImageResource(R.drawable.button_playingchannel_addfavorite);
                    Toast.makeText(getActivity(), "抱歉,FM电台无法收藏...", Toast.LENGTH_SHORT).show();
                    AppPlayerConfig.playList.get(AppPlayerConfig.index).setIsFollow(false);
                    appConfig.setFollow(false);
                    return;
                } else {
                    new FavoritesRemoveAsync(AppConfig.user_id, AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), null,
                            this, "8").execute();
                }
            }
            appConfig.setFollow(isOpen);
            appConfig.saveAppConfig();
        } else {
            favoriteImage.setImageResource(R.drawable.button_playingchannel_addfavorite);
            Intent intent = new Intent();
            Activity act = getActivity();
            intent.setClass(getActivity(), UserLogInActivity.class);
            act.startActivityForResult(intent, UserLogInActivity.REQUEST_CODE_USER_LOGIN);
        }
    }

    @Override
    public void onRecordingComplete(String filePath, long time) {
        // The tag is set before returnData, either the obj from OnRecordingViewAccidentClick or
        // "2" from the DISS case.
        String trafficType = (String) mRecordingUtil.getTag();
        // 描述信息
        String description = "";
        // 内容类型
        String contentType = "media";
        // 录音时长
        String mediaDuration = time + "";
        // A duration below 1 (for example time 0) counts as too short, so nothing is uploaded and
        // the loading view is hidden.
        if (Integer.parseInt(mediaDuration) >= 1) {
            mLodingView.setVisibility(View.VISIBLE);
            new SubmitDisconteAsync(filePath, AppConfig.longitude + "", AppConfig.latitude + "", description,
                    mediaDuration, contentType, trafficType, this).execute();
        } else {
            mLodingView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "录音时间过短", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A recording failure only shows a toast and hides the overlay.
     */
    @Override
    public void onRecordingError(Exception e) {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        mRecordingView.setVisibility(View.GONE);

    }

    /**
     * obj "4" cancels: the recorder stops without returnData, so nothing is uploaded. Any other
     * obj becomes the traffic type tag before returnData. In both cases the pending DISS is
     * removed so the 30-second cap does not fire later, and paused playback resumes.
     */
    @Override
    public void OnRecordingViewAccidentClick(View v, Object obj) {
        if (obj.equals("4")) {
            mRecordingUtil.stop();
            mRecordingView.setVisibility(View.GONE);
        } else {
            mRecordingUtil.stop();
            mRecordingUtil.setTag(obj);
            mRecordingUtil.returnData();
            mRecordingView.setVisibility(View.GONE);
        }
        handler.removeMessages(DISS);
        if (AppConfig.isPlayNeedResume) {
            ((TSApplication) getActivity().getApplication()).playContinue();
        }
    }

    /**
     * Hides the loading view shown by onRecordingComplete or the DISS case, whatever the result.
     */
    @Override
    public void onSubmitDisconteComplete(boolean success, int code) {
        mLodingView.setVisibility(View.GONE);
        if (success) {
            Toast.makeText(getActivity(), "吐槽上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "吐槽上传失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Touch coordinates shared between ACTION_DOWN and ACTION_UP; they are reset to 0 only after a
     * swipe.
     */
    int touchStartPoint = 0;
    int touchEndPoint = 0;
    /**
     * -1 until onActivityCreated reads the display width.
     */
    private int mScreemWidth = -1;

    /**
     * The handler is created on the thread that runs onActivityCreated, so handleMessage runs
     * there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ZIDING:
                        TSApplication.player.seek(seekbarToch);
                        break;
                    case WHAT_SEEKBAR:
                        mMovered.setVisibility(View.GONE);
                        mMovered.clearAnimation();
                        // Duration and position are cast to int, and the max is reset on every
                        // refresh, so a new track's length is picked up within two seconds.
                        mSeekBar.setMax((int) TSApplication.player.getDuration());
                        mSeekBar.setProgress((int) TSApplication.player.getCurrentPosition());
                        break;
                    case FM:
                        // Radio has no length, so progress is held at 0 and the moving image is
                        // shown and animated again on each FM tick.
                        mSeekBar.setProgress(0);
                        mMovered.setVisibility(View.VISIBLE);
                        mMovered.startAnimation(mAnimation);
                        break;
                    // Same steps as a normal stop in OnRecordingViewAccidentClick, but with the
                    // fixed tag "2". The loading view is shown because returnData leads on to the
                    // upload.
                    case DISS:
                        mRecordingUtil.stop();
                        mRecordingUtil.setTag("2");
                        mRecordingUtil.returnData();
                        mRecordingView.setVisibility(View.GONE);
                        mLodingView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "录音时间过长", Toast.LENGTH_SHORT).show();
                        if (AppConfig.isPlayNeedResume) {
                            ((TSApplication) getActivity().getApplication()).playContinue();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * On success both the local flag and the shared AppPlayerConfig.rootIsFollow are cleared, so
     * later detail screens receive the new state.
     */
    @Override
    public void onRelationshipUnfollowAsync(Object tag, String stationId, boolean isSuccess) {
        if (isSuccess) {
            mIsAttention = false;
            AppPlayerConfig.rootIsFollow = false;
            mAttention.setImageResource(R.drawable.icon_button_usercentre_myfollow);
        }

    }

    /**
     * On success both flags are set to true.
     */
    @Override
    public void onRelationshipFollowAsync(Object tag, String stationId, boolean isSuccess) {
        if (isSuccess) {
            mIsAttention = true;
            AppPlayerConfig.rootIsFollow = true;
            mAttention.setImageResource(R.drawable.button_chanel_follow_highlight);
        }

    }

    /**
     * Polls every two seconds: Station posts WHAT_SEEKBAR and Radio posts FM. Other types post
     * nothing. An interrupt is only printed, and the loop continues while Athread is true.
     */
    class MyThread extends Thread {
        @Override
        public void run() {

            while (Athread) {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (AppPlayerConfig.type == AppPlayerConfig.Station) {
                    handler.sendEmptyMessage(WHAT_SEEKBAR);
                } else if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
                    handler.sendEmptyMessage(FM);
                }
            }

        }
    }

    /**
     * Only acts on the traffic_type action registered in registerReceiver.
     */
    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("cn.dorlavik.tingshuo.action.traffic_type")) {
                isRecordingView();

            }

        }
    }

    /**
     * Linear scan of every topic in the local database, returning the first whose id equals
     * topic_Id. A null or empty id, or no match, gives null.
     */
    private JsonTopicInfo getTopic(String topic_Id) {
        JsonTopicInfo _data_;
        List<JsonTopicInfo> _topic_ = new ArrayList<JsonTopicInfo>();
        TopicDao mTopicDao = TopicDao.getInstance();
        // 查询本地数据库
        List<JsonTopicInfo> mTopic = mTopicDao.fetchAllTopic();

        for (int i = 0; i < mTopic.size(); i++) {
            _data_ = new JsonTopicInfo();
            _data_ = mTopic.get(i);

            if (!TextUtils.isEmpty(topic_Id)) {
                if (topic_Id.equals(_data_.id)) {
                    _data_ = mTopic.get(i);
                    return _data_;
                }
            }

        }
        return null;
    }

    /**
     * mTopic_id may still be null if loadTopicIdtAsync has not finished or found nothing.
     */
    private void inTopic() {
        Activity act = getActivity();
        Intent aintent = new Intent(act, StationTopicContentActivity.class);
        aintent.putExtra("name", AppPlayerConfig.name);
        aintent.putExtra("station_id", AppPlayerConfig.id);
        aintent.putExtra("topic_id", mTopic_id);
        startActivity(aintent);
    }

    /**
     * Fetches the new-message count for mTopic_id in the background and shows it only when the
     * task was not cancelled and the result is non-empty.
     */
    private class LoadStatusNumAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            StationTopicApi mStationTopicApi = new StationTopicApi();
            String mStatusNum = mStationTopicApi.getStatusNum(AppConfig.user_id, mTopic_id, "");
            LogUtil.d("新消息数", "新消息数" + mStatusNum);
            return mStatusNum;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isCancelled() && !TextUtils.isEmpty(result)) {
                mStautsNum.setText("有" + result + "条新消息");
            }

        }

    }

    /**
     * 读取话题
     */
    private class loadTopicIdtAsync extends AsyncTask<Void, Void, JsonStationProgramInfo> {

        String _station_id = null;
        String _program_id = null;

        JsonStationProgramInfo _data = new JsonStationProgramInfo();

        /**
         * Only the station id is used by doInBackground. The program id is stored but not read.
         */
        public loadTopicIdtAsync(String stationId, String programid) {
            _station_id = stationId;
            _program_id = programid;
        }

        @Override
        protected JsonStationProgramInfo doInBackground(Void... params) {
            StationStadioApi mStationTopicApi = new StationStadioApi();
            _data = mStationTopicApi.getStationAndTopic(AppConfig.user_id, _station_id);
            return _data;
        }

        @Override
        protected void onPostExecute(JsonStationProgramInfo result) {
            // Falls back to the default text when there is no server result, no local topic with
            // that id, or an empty title. Example: topic_id matches a local topic titled T, so the
            // label becomes "话题:" + T.
            if (!isCancelled()) {

                if (result != null) {
                    mTopic_id = result.topic_id;
                    JsonTopicInfo topic_ = getTopic(result.topic_id);
                    if (topic_ != null) {
                        String topic_text = topic_.title;
                        if (!TextUtils.isEmpty(topic_text)) {
                            mStautsNum.setText("话题:" + topic_text);
                        } else {
                            mStautsNum.setText("随便聊聊");
                        }
                    } else {
                        mStautsNum.setText("随便聊聊");

                    }
                } else {
                    mStautsNum.setText("随便聊聊");

                }

            }

        }
    }
}
