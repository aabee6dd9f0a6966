/*
 * Lists the user's dou transaction history page by page in a pull-to-refresh list. onCreate wires
 * the views and loads page 1. DouDetailRefreshListener then sets the page field and calls
 * loadPage, which starts a ChangesLoadTask. The task fetches that page in the background into the
 * changes field. Its post-execute step replaces the adapter's items for page 1, appends them for
 * later pages, and switches the ViewFlipper between its content and error children.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.DouChangeAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.DouChange;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class UserDouDetailActivity extends RoboActivity {

    /**
     * Child indices of the ViewFlipper: 0 holds the content list, 1 the error view.
     */
    private static final int CHILD_CONTENT = 0;
    private static final int CHILD_ERROR = 1;

    @InjectView(R.id.btn_back)
    ImageView backButton;
    @InjectView(R.id.station_title)
    TextView titleView;
    @InjectView(R.id.btn_more)
    TextView moreView;
    @InjectView(R.id.mViewFlipper)
    ViewFlipper flipper;
    @InjectView(R.id.lv_dou_trade)
    PullToRefreshListView tradeList;

    ListView listView;
    DouChangeAdapter adapter;
    Downloader downloader;
    ChangesLoadTask task;
    /**
     * 1-based page number shared with DouDetailRefreshListener; it is read when the background
     * fetch runs, not when loadPage is called.
     */
    int page = 1;
    List<DouChange> changes = new ArrayList<DouChange>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dou_detail);

        downloader = new Downloader();
        setupViews();
        loadPage();
    }

    private void setupViews() {
        backButton.setOnClickListener(new UserDouDetailBackListener(this));
        titleView.setText("明细");
        moreView.setVisibility(View.INVISIBLE);

        // BOTH allows pull-down, which reloads page 1, and pull-up, which fetches the next page.
        tradeList.setMode(PullToRefreshBase.Mode.BOTH);
        tradeList.setOnRefreshListener(new DouDetailRefreshListener(this));

        listView = tradeList.getRefreshableView();
        adapter = new DouChangeAdapter(this);
        listView.setAdapter(adapter);
    }

    final void loadPage(){
        // A new request cancels a previous task that hasn't been cancelled yet, e.g. a pull-up
        // while the first page is still loading.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
            task = null;
        }

        task = new ChangesLoadTask();
        task.execute();
    }

    class ChangesLoadTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return fetchChanges(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            showChanges(integer);
        }

        /**
         * Returns 0 with changes set, 99 when the server reports success but sends no data, 1 for
         * a non-zero server code, and 2 when an exception was thrown; the parameters are ignored.
         */
        protected Integer fetchChanges(String ... params){
            try {
                ZHResponse<List<DouChange>> changeResponse = downloader.getDouChange(page);
                if (changeResponse.getCode() == 0) {
                    if(changeResponse.getData() == null){
                        return 99;
                    }
                    changes = changeResponse.getData();
                    return 0;
                } else {
                    return 1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 2;
        }

        protected void showChanges(Integer result){
            // Ends the refresh animation and restores both pull directions before acting on the
            // result.
            tradeList.onRefreshComplete();
            tradeList.setMode(PullToRefreshBase.Mode.BOTH);
            if(result == 0){
                // Page 1 replaces the adapter's items and later pages append, e.g. after pull-ups
                // to page 3 the third page's rows follow those of the first two pages.
                if (page == 1) {
                    adapter.setItems(changes);
                } else {
                    adapter.addItems(changes);
                }
                adapter.notifyDataSetChanged();
                flipper.setDisplayedChild(CHILD_CONTENT);
            } else if (result == 99){
                // With no data, pull-up is turned off and only pull-down to reload stays
                // available.
                tradeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (page == 1){
                flipper.setDisplayedChild(CHILD_ERROR);
            } else {
                page--;
            }
        }

    }

}
