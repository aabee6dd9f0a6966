/*
 * Shows a station's description page: the name, description and logo of the Station passed in the
 * intent, a list of its hosts, and a favourite button that toggles the station's saved state on
 * the server. onCreate reads the extras, finishes at once when no station was passed, fills the
 * views and then starts HostLoadTask. That task fetches page hostPage of the hosts in the
 * background and fills hostAdapter, hiding the host section when the list is empty. requestFavor
 * runs FavorTask, which adds or cancels the favourite depending on isFavor and flips isFavor and
 * the button label only when the server answers code 0. Both tasks report 0 for success, 1 for a
 * non-zero server code and 2 for an exception.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.HostAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Host;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class FMDescActivity extends BaseActivity {

    /**
     * The "station" (serializable) and "isFavor" keys are the ones onCreate reads back, so they
     * must stay in step with it.
     */
    public static Intent newIntent(Context context, Station station, boolean isFavor) {
        Intent intent = new Intent(context, FMDescActivity.class);
        intent.putExtra("station", station);
        intent.putExtra("isFavor", isFavor);
        return intent;
    }

    @InjectView(R.id.btn_back)
    ImageView backButton;

    @InjectView(R.id.station_title)
    TextView stationTitle;

    @InjectView(R.id.btn_favor)
    Button favorButton;

    @InjectView(R.id.play_station_title)
    MarqueeText playStationTitle;

    @InjectView(R.id.btn_more)
    ImageView moreButton;

    @InjectView(R.id.radioplayview)
    ImageView playView;

    @InjectView(R.id.layout_host)
    LinearLayout hostLayout;

    @InjectView(R.id.tv_desc)
    TextView descText;

    @InjectView(R.id.lv_host_list)
    ListView hostList;

    HostAdapter hostAdapter;

    /**
     * Created in onCreate before loadHosts runs, because both background tasks call it from their
     * worker threads.
     */
    Downloader downloader;
    DisplayImageOptions imageOptions;

    Station station;
    HostLoadTask hostTask;
    FavorTask favorTask;
    /**
     * Starts from the intent extra and is flipped only after a successful server call. It decides
     * whether the next request adds or cancels the favourite.
     */
    boolean isFavor = false;
    /**
     * The page number sent with the host request; it starts at 1.
     */
    int hostPage = 1;
    /**
     * Replaced by fetchHosts with the server's list, which may be null; showHosts checks for that
     * case.
     */
    List<Host> hosts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before setContentView, so a missing station finishes the activity
        // without inflating the layout.
        station = (Station) getIntent().getSerializableExtra("station");
        isFavor = getIntent().getBooleanExtra("isFavor", false);
        if (station == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_fm_radio_desc);
        // The default icon is shown while loading, for an empty URI and on failure, and the logo
        // is cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).build();
        // This fills the injected views and reads station fields, so it must run after
        // setContentView and after the null check; it shows the logo with imageOptions.
        onUserInfoSaved();

        // Must exist before loadHosts, because HostLoadTask uses it as soon as it starts running.
        downloader = new Downloader();
        loadHosts();
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is applied right after finish so that leaving mirrors the way
        // this page came in.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Wires the back and favourite buttons, hides the more button and attaches hostAdapter before
     * any hosts arrive. It also sets the title text and the station's name and description, and
     * labels the favourite button from the isFavor value read from the intent.
     */
    private void onUserInfoSaved() {
        backButton.setImageResource(R.drawable.btn_fm_back_selector);
        backButton.setOnClickListener(new FMDescBackClickListener(this));
        moreButton.setVisibility(View.GONE);

        hostAdapter = new HostAdapter(this);
        hostList.setAdapter(hostAdapter);

        stationTitle.setText("电台简介");
        stationTitle.setMarqueeRepeatLimit(0);
        playStationTitle.setText(station.getName());
        descText.setText(station.getDescription());

        favorButton.setOnClickListener(new FMDescRefreshClickListener(this));
        if (isFavor) {
            favorButton.setText("已收藏");
        } else {
            favorButton.setText("收藏");
        }

        ImageLoader.getInstance().displayImage(station.getLogo(), playView, imageOptions);
    }

    private void loadHosts() {
        // A task cancelled with cancel(true) gets onCancelled instead of onPostExecute, so only
        // the newest HostLoadTask updates the list.
        if (hostTask != null && !hostTask.isCancelled()) {
            hostTask.cancel(true);
            hostTask = null;
        }
        hostTask = new HostLoadTask();
        hostTask.execute();
    }

    /**
     * doInBackground runs fetchHosts on a worker thread, and onPostExecute then passes its code to
     * showHosts on the UI thread.
     */
    class HostLoadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return fetchHosts(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showHosts(result);
        }

        /**
         * Writes the hosts field from the worker thread. For example, a response code of 3 returns
         * 1 and leaves hosts unchanged, while a thrown exception prints the stack trace and
         * returns 2.
         */
        protected Integer fetchHosts(Void... params) {
            try {
                ZHResponse<List<Host>> response =
                        downloader.getStationHostList(station.getStation_id(), hostPage);
                if (response.getCode() == 0) {
                    hosts = response.getData();
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
            return 1;
        }

        protected void showHosts(Integer result) {
            // Only a success code touches the views, so a failed load leaves the list and the host
            // section as they were.
            if (result == 0) {
                hostAdapter.setItems(hosts);
                hostAdapter.notifyDataSetChanged();
                // A null or empty host list hides the whole host section rather than showing an
                // empty list.
                if (hosts == null || hosts.size() == 0) {
                    hostLayout.setVisibility(View.GONE);
                } else {
                    hostLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Follows the same cancel-then-restart pattern as loadHosts, so a second tap replaces the
     * request that is still held.
     */
    final void requestFavor() {
        if (favorTask != null && !favorTask.isCancelled()) {
            favorTask.cancel(true);
            favorTask = null;
        }
        favorTask = new FavorTask();
        favorTask.execute();
    }

    class FavorTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is dismissed in onFavorResult.
            showProgressDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return postFavor(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onFavorResult(result);
        }

        /**
         * Reads isFavor on the worker thread to choose cancelFavor or addFavor for the station id.
         * An exception returns 2 without logging anything.
         */
        protected Integer postFavor(Integer... params) {
            try {
                ZHResponse<?> response;
                if (isFavor) {
                    response = downloader.cancelFavor(station.getStation_id(), "0", "0");
                } else {
                    response = downloader.addFavor(station.getStation_id(), "0", "0");
                }
                if (response.getCode() == 0) {
                    return 0;
                }
            } catch (Exception e) {
                return 2;
            }
            return 1;
        }

        /**
         * The toast and label are chosen from isFavor before it is flipped. For example, with
         * isFavor false and code 0 the page shows the "favourited" toast, labels the button "已收藏"
         * and sets isFavor to true, so the next tap cancels. On failure isFavor stays unchanged
         * and only a failure toast appears.
         */
        protected void onFavorResult(Integer result) {
            dismissProgressDialog();

            if (result == 0) {
                if (isFavor) {
                    ToastUtils.show(FMDescActivity.this, "取消收藏成功");
                    favorButton.setText("收藏");
                } else {
                    ToastUtils.show(FMDescActivity.this, "收藏成功");
                    favorButton.setText("已收藏");
                }
                isFavor = !isFavor;
            } else {
                if (isFavor) {
                    ToastUtils.show(FMDescActivity.this, "取消收藏失败");
                } else {
                    ToastUtils.show(FMDescActivity.this, "收藏失败");
                }
            }
        }
    }
}
