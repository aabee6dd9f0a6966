/*
 * Lists finished downloads and unfinished ones on two tabs, backed by the DownloadManager's task
 * records. The flipper holds three children at the indexes TAB_CACHED, TAB_CACHING and
 * STATE_EMPTY. loadCachedList and loadCachingList query the records and set the empty flags, and
 * updateEmptyState then picks the child for currentTab. toggleEditMode puts the current tab's
 * adapter into select mode and shows the select-all and delete buttons; deletion runs in
 * DeleteRequestsTask, which then reloads the tab. Download callbacks become handler messages, and
 * EventBus events received while resumed update which cached row is marked as playing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.CachedListAdapter;
import cn.dorlavik.tingshuo.android.mobile.adapter.CachingAdapter;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadListener;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.model2.EmptyModel;
import cn.dorlavik.tingshuo.android.mobile.model2.IndexedText;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.service.TrackInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class UserCacheActivity extends RoboActivity implements DownloadListener {

    private static final String LOG_TAG = "Liang";

    /**
     * Message codes for the handler: onEnqueued sends MSG_START, onStarted and onPaused send
     * MSG_PROGRESS, and onFinished sends MSG_COMPLETE, each with the task as obj.
     */
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_START = 1;
    private static final int MSG_COMPLETE = 2;

    /**
     * Flipper child index of the empty-state view. TAB_CACHED (0) and TAB_CACHING (1) double as
     * the indexes of the two lists.
     */
    private static final int STATE_EMPTY = 2;

    private static final int TAB_CACHED = 0;
    private static final int TAB_CACHING = 1;

    @InjectView(R.id.common_retry_image)
    ImageView retryImage;
    @InjectView(R.id.common_retry_tv)
    TextView retryText;
    @InjectView(R.id.btn_back)
    ImageView backButton;
    @InjectView(R.id.station_title)
    TextView titleView;
    @InjectView(R.id.btn_more)
    TextView editButton;

    @InjectView(R.id.radiogroup)
    RadioGroup tabGroup;
    @InjectView(R.id.mViewFlipper)
    ViewFlipper flipper;

    @InjectView(R.id.lv_cached_list)
    ListView cachedList;
    @InjectView(R.id.lv_caching_list)
    ListView cachingList;

    @InjectView(R.id.layout_operate)
    LinearLayout operateLayout;
    @InjectView(R.id.btn_selectall)
    Button selectAllButton;
    @InjectView(R.id.btn_delete)
    Button deleteButton;

    DownloadManager requestManager;
    CachedListAdapter cachedAdapter;
    CachingAdapter cachingAdapter;

    /**
     * Selects which list updateEmptyState, toggleEditMode and the post-delete reload work on.
     */
    int currentTab = TAB_CACHED;
    boolean editing = false;

    /**
     * Set by the two load methods and read only by updateEmptyState, so a load must run before it
     * for the flags to be current.
     */
    boolean cachedEmpty = false;
    boolean cachingEmpty = false;

    /**
     * Rebuilt by loadCachedList to hold one TrackInfo (name, file path) per cached row in list
     * order; it is cleared first so reloads do not add duplicates.
     */
    List<TrackInfo> selectedRequests = new ArrayList<>();

    /**
     * Receives the MSG_* messages posted by the DownloadListener callbacks below.
     */
    private Handler handler = new CacheActivityHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_user_cache);
        requestManager = DownloadManager.getInstance(this);
        initViews();
        // Paired with removeListener in onDestroy so the manager stops calling this activity once
        // it is destroyed.
        requestManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.removeListener(this);
    }

    private void initViews() {
        backButton.setOnClickListener(new CacheBackClickListener(this));
        titleView.setText("我的缓存");
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");
        editButton.setOnClickListener(new CacheReloadClickListener(this));
        tabGroup.setOnCheckedChangeListener(new CacheTabCheckListener(this));
        // Both lists load before updateEmptyState because it reads the empty flags they set.
        loadCachedList();
        loadCachingList();
        bindButtons();
        updateEmptyState();
    }

    /**
     * Shows the current tab's list when it has rows. Otherwise it shows the shared empty view,
     * with a message for that tab and the retry image hidden.
     */
    final void updateEmptyState() {
        if (currentTab == TAB_CACHED) {
            if (cachedEmpty) {
                retryText.setText("您还没有缓存的节目\n缓存节目，无网络时也能收听");
                retryImage.setVisibility(View.GONE);
                flipper.setDisplayedChild(STATE_EMPTY);
            } else {
                flipper.setDisplayedChild(TAB_CACHED);
            }
        } else {
            if (cachingEmpty) {
                retryText.setText("您还没有正在缓存的节目\n缓存节目，无网络时也能收听");
                retryImage.setVisibility(View.GONE);
                flipper.setDisplayedChild(STATE_EMPTY);
            } else {
                flipper.setDisplayedChild(TAB_CACHING);
            }
        }
    }

    final void loadCachedList() {
        // Only records whose status is status_complete, oldest timestamp first; loadCachingList
        // queries the complement.
        String where = "status='status_complete'";
        List<DownloadTask> completeRequests = requestManager.query(where, null,
                "timestamp asc");

        Log.v(LOG_TAG, "cached requests length = " + completeRequests.size());

        cachedAdapter = new CachedListAdapter(this, completeRequests);
        cachedList.setAdapter(cachedAdapter);
        cachedList.setOnItemClickListener(new CacheItemClickListener(this));

        selectedRequests.clear();
        for (int i = 0; i < cachedAdapter.getCount(); i++) {
            final DownloadTask request = cachedAdapter.getItem(i);
            selectedRequests.add(new TrackInfo(request.getName(), request.getFilePath()));
        }

        if (completeRequests == null || completeRequests.size() == 0) {
            cachedEmpty = true;
        } else {
            cachedEmpty = false;
        }

        // Marks the row of the track PlaybackState reports as current, so the highlight is right
        // after every reload.
        String playingUrl = PlaybackState.getInstance().getTrackId();

        cachedAdapter.setPlayingUrl(playingUrl);
    }

    /**
     * EventBus delivers this on the main thread while the activity is registered, from onResume to
     * onPause. The event label is used as the playing track's id.
     */
    public void onEventMainThread(IndexedText event) {
        String playingUrl = event.label;

        cachedAdapter.setPlayingUrl(playingUrl);
    }

    /**
     * An EmptyModel event clears the highlight by passing an empty id.
     */
    public void onEventMainThread(EmptyModel event) {

        cachedAdapter.setPlayingUrl("");
    }

    final void loadCachingList() {
        // Every status except status_complete, so waiting, running, paused and failed downloads
        // all land on this tab.
        String where = "status!='status_complete'";

        List<DownloadTask> completeRequests = requestManager.query(where, null,
                "timestamp asc");

        Log.v(LOG_TAG, "caching requests length = " + completeRequests.size());

        cachingAdapter = new CachingAdapter(this, completeRequests);
        cachingList.setAdapter(cachingAdapter);

        if (completeRequests == null || completeRequests.size() == 0) {
            cachingEmpty = true;
        } else {
            cachingEmpty = false;
        }
    }

    private void bindButtons() {
        selectAllButton.setOnClickListener(new CacheSelectClickListener(this));
        deleteButton.setOnClickListener(new CacheDeleteClickListener(this));
    }

    /**
     * Changes edit mode for the current tab only. That tab's adapter select mode and the operate
     * bar follow the new state, and the edit button reads 编辑 when off and 取消 when on; the other
     * tab's adapter keeps its mode.
     */
    final void toggleEditMode() {
        if (editing) {
            if (currentTab == TAB_CACHED) {
                cachedAdapter.setSelectMode(false);
                cachedAdapter.notifyDataSetChanged();
            } else {
                cachingAdapter.setSelectMode(false);
                cachingAdapter.notifyDataSetChanged();
            }

            operateLayout.setVisibility(View.GONE);
            editButton.setText("编辑");

        } else {
            if (currentTab == TAB_CACHED) {
                cachedAdapter.setSelectMode(true);
                cachedAdapter.notifyDataSetChanged();
            } else {
                cachingAdapter.setSelectMode(true);
                cachingAdapter.notifyDataSetChanged();
            }

            operateLayout.setVisibility(View.VISIBLE);
            editButton.setText("取消");
        }

        // The flag flips after the views change, so the branches above test the old state.
        editing = !editing;
    }

    /**
     * Updates one caching row in place instead of redrawing the list. The adapter position minus
     * the first visible position gives the ListView child index, and a row scrolled off screen has
     * no child and is skipped.
     */
    final void updateProgressItem(DownloadTask request) {
        int position = cachingAdapter.getPosition(request);
        position = position - cachingList.getFirstVisiblePosition();
        View convertView = cachingList.getChildAt(position);
        if (convertView != null) {
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            // Percent done uses long math: 250000 of 1000000 bytes gives 25. A total of 0 or less
            // shows 0 instead of dividing by zero.
            progressBar.setProgress((int) (request.getTotalSize() > 0 ? (request.getDownloadedSize() * 100L / request
                    .getTotalSize()) : 0));

            // A status not matched below leaves both texts empty.
            String actionText = "", progressText = "";
            final String status = request.getStatus();
            // A running download's button reads 暂停, and error, idle and paused downloads read 开始,
            // each with its own status text.
            if (status.equals("status_start")) {
                actionText = "暂停";
                progressText = "正在缓存";
            } else if (status.equals("status_error")) {
                actionText = "开始";
                progressText = "缓存失败";
            } else if (status.equals("status_idle")) {
                actionText = "开始";
                progressText = "等待中";
            } else if (status.equals("status_pause")) {
                actionText = "开始";
                progressText = "已经暂停";
            }
            // Sizes are in thousands of bytes with integer division, so 250000 of 1000000 shows
            // "250k/1000k-" followed by the status text.
            final String progress = request.getDownloadedSize() / 1000 + "k/"
                    + request.getTotalSize() / 1000
                    + "k-" + progressText;

            TextView progressTextView = (TextView) convertView.findViewById(R.id.progress_textview);
            Log.i(LOG_TAG, "mHandler : " + progress);
            progressTextView.setText(progress);

            Button statusButton = (Button) convertView.findViewById(R.id.status_btn);
            statusButton.setText(actionText);
        }
    }

    /**
     * Deletion runs in DeleteRequestsTask; the list reload happens only when that task finishes.
     */
    void deleteRequests(List<DownloadTask> requests) {
        new DeleteRequestsTask(requests).execute();
    }

    class DeleteRequestsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute; it is made non-cancelable so the
         * user waits for the deletion.
         */
        private ProgressDialog progressDialog = new ProgressDialog(UserCacheActivity.this);

        List<DownloadTask> requests;

        public DeleteRequestsTask(List<DownloadTask> requests) {
            this.requests = requests;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("正在删除中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            requestManager.delete(requests);

            for (DownloadTask request : requests) {
                File file = new File(request.getFilePath());
                if (file != null && file.exists()) {
                    file.delete();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            toggleEditMode();
            if (currentTab == TAB_CACHED) {
                loadCachedList();
            } else {
                loadCachingList();
            }
            updateEmptyState();
        }

    }

    /**
     * Posts to the handler instead of touching views here; each callback passes the task as the
     * message object.
     */
    @Override
    public void onEnqueued(DownloadTask request) {
        Log.v(LOG_TAG, " onStart() request=" + request);
        Message message = handler.obtainMessage();
        message.what = MSG_START;
        message.obj = request;
        message.sendToTarget();
    }

    @Override
    public void onStarted(DownloadTask request) {
        Log.v(LOG_TAG, " onProgress() request=" + request);
        Message message = handler.obtainMessage();
        message.what = MSG_PROGRESS;
        message.obj = request;
        message.sendToTarget();
    }

    @Override
    public void onPaused(DownloadTask request) {
        Log.v(LOG_TAG, " onError() request=" + request);
        Message message = handler.obtainMessage();
        message.what = MSG_PROGRESS;
        message.obj = request;
        message.sendToTarget();
    }

    @Override
    public void onFinished(DownloadTask request) {
        Log.v(LOG_TAG, " onComplete() request=" + request);
        Message message = handler.obtainMessage();
        message.what = MSG_COMPLETE;
        message.obj = request;
        message.sendToTarget();
    }

    @Override
    public void onResume() {
        // EventBus registration spans onResume to onPause. The playing row is re-read here because
        // events sent while paused are not received.
        super.onResume();
        EventBus.getDefault().register(this);

        if (cachedAdapter != null) {
            String playingUrl = PlaybackState.getInstance().getTrackId();

            cachedAdapter.setPlayingUrl(playingUrl);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
