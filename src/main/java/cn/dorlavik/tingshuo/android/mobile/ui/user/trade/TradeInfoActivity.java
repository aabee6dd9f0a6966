/*
 * Shows the user's trade records in a pull-to-refresh list that pages by cursor. onCreate wires
 * the views and listeners and starts the first load; later loads come through loadTrades from the
 * refresh and retry listeners. Each load runs a LoadTradesTask, which fetches one page on a
 * background thread into trades and totalRows. Back on the UI thread, it either fills the adapter
 * and moves cursor to the last trade's id, or shows the retry view. The firstLoad flag limits the
 * loading, empty and error states to the time before content has first been shown.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.Trade;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class TradeInfoActivity extends RoboActivity {

    @InjectView(R.id.btn_back)
    ImageView backButton;
    @InjectView(R.id.station_title)
    TextView titleView;
    @InjectView(R.id.btn_more)
    TextView moreButton;
    @InjectView(R.id.trade_lv)
    PullToRefreshListView tradeListView;
    ListView listView;
    TradeListAdapter adapter;
    List<Trade> trades = new ArrayList<Trade>();
    /**
     * Request cursor: 0 asks for the first page, and after each non-empty page it holds the id of
     * that page's last trade.
     */
    int cursor = 0;
    int totalRows = 0;
    private Downloader downloader;
    /**
     * True until a page has been shown; while true, the status view replaces the list for the
     * loading, empty and error states.
     */
    private boolean firstLoad;
    private LoadTradesTask loadTask;
    private LoadingRetryView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tradeinfo);
        downloader = new Downloader();
        firstLoad = true;
        initLoadingView();
        initViews();
        initListeners();
        loadTrades(true);
    }

    private void initLoadingView() {
        statusView = new LoadingRetryView(new ReloadClickListener(this));
        statusView.attachTo(LayoutInflater.from(this), tradeListView);
    }

    private void initViews() {
        titleView.setText("交易记录");
        moreButton.setVisibility(View.INVISIBLE);
        listView = tradeListView.getRefreshableView();
        adapter = new TradeListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        tradeListView.setOnRefreshListener(new RefreshListener(this));
    }
    
    final void loadTrades(boolean reset) {
        // Only one load runs at a time, and a cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so its page never reaches the adapter.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // A reset starts again from cursor 0 and re-enables both pull directions, which a zero row
        // total may have narrowed to pull-down only.
        if (reset) {
            cursor = 0;
            tradeListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        loadTask = new LoadTradesTask();
        loadTask.execute();
    }

    class LoadTradesTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            if (firstLoad) {
                statusView.showLoading();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // Result codes: 0 on success, 1 when the response code is non-zero and 2 when the
                // request throws; showResult treats 1 and 2 the same way.
                final ZHResponse<List<Trade>> list = downloader.getPayList(cursor);
                if (list.getCode() == 0) {
                    trades = list.getData();
                    totalRows = list.getPage().getRowsum();
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        protected void showResult(Integer result) {
            // Ends the pull animation whatever the outcome.
            tradeListView.onRefreshComplete();
            if (result == 0) {
                // Once content has been shown, an empty result takes the else branch instead: with
                // cursor 0 it clears the list, otherwise it appends nothing.
                if (trades.isEmpty() && firstLoad) {
                    statusView.showRetry("您目前没有交易记录", false);
                } else {
                    statusView.showContent();
                    firstLoad = false;
                    // cursor is still the value the request used, so 0 means a fresh first page
                    // that replaces the items, and any other value appends.
                    if (cursor == 0) {
                        adapter.setItems(trades);
                    } else {
                        adapter.addItems(trades);
                    }
                    // The id of the last loaded trade is the cursor for the next page
                    if (!trades.isEmpty()) {
                        cursor = trades.get(trades.size() - 1).getId();
                    }
                    adapter.notifyDataSetChanged();
                    // A zero row total turns off pull-up loading, and the next reset turns it back
                    // on.
                    if (totalRows == 0) {
                        tradeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            } else {
                // Failures after the first success change nothing on screen, and the list keeps
                // its items.
                if (firstLoad) {
                    statusView.showRetry(getString(R.string.error_tips), true);
                }
            }
        }
    }
}
