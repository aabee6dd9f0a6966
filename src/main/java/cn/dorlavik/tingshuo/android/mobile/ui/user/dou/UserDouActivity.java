/*
 * Shows the user's dou balance and rank, with links to the transaction detail screen and two web
 * pages. onCreate binds the injected views, shows placeholder values and then starts an
 * AccountLoadTask. That task fetches the account off the main thread and stores it in the account
 * and ranking fields. Only after a successful fetch does it write those fields into the views, so
 * a failed fetch leaves the placeholders on screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.DouAccount;

import net.tsz.afinal.core.AsyncTask;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class UserDouActivity extends RoboActivity {

    @InjectView(R.id.btn_back)
    ImageView backButton;
    @InjectView(R.id.station_title)
    TextView titleView;
    @InjectView(R.id.btn_more)
    TextView moreView;
    @InjectView(R.id.tv_dou_num)
    TextView douNumView;
    @InjectView(R.id.tv_dou_rank)
    TextView douRankView;
    @InjectView(R.id.uses_dou_layout)
    RelativeLayout usesDouLayout;
    @InjectView(R.id.get_dou_layout)
    RelativeLayout getDouLayout;

    Downloader downloader;
    AccountLoadTask task;
    /**
     * Placeholders shown until the first successful fetch; the task overwrites both fields from
     * its background thread.
     */
    String account = "0";
    String ranking = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_doujia);

        downloader = new Downloader();

        setupViews();
        douNumView.setText(account);
        // The rank string resource is a format pattern that receives the ranking with a leading
        // colon, e.g. ranking "12" fills in ":12".
        douRankView.setText(String.format(getString(R.string.tingshuo_dou_rank), ":" + ranking));
        loadAccount();
    }

    private void setupViews() {

        backButton.setOnClickListener(new UserDouBackListener(this));

        titleView.setText("豆荚");

        moreView.setVisibility(View.VISIBLE);
        moreView.setText("明细");
        moreView.setOnClickListener(new UserDouDetailClickListener(this));

        usesDouLayout.setOnClickListener(new DouCanDoClickListener(this));
        getDouLayout.setOnClickListener(new HowGetDouClickListener(this));
    }

    private void loadAccount(){
        // A previous task that hasn't been cancelled yet is cancelled before a new one is started.
        if (task != null && !task.isCancelled()){
            task.cancel(true);
            task = null;
        }
        task = new AccountLoadTask();
        task.execute();
    }

    class AccountLoadTask extends AsyncTask<String, Integer, Integer>{
        @Override
        protected Integer doInBackground(String... params) {
            return fetchAccount(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            showAccount(integer);
        }

        /**
         * Returns 0 on success with both fields updated, 1 when the server answers with a non-zero
         * code, and 2 when an exception was thrown and printed; the parameters are ignored.
         */
        protected Integer fetchAccount(String... param){
            try {
                ZHResponse<DouAccount> accountResponse = downloader.getDouAccount();
                if (accountResponse.getCode() == 0) {
                    account = accountResponse.getData().getAccount();
                    ranking = accountResponse.getData().getRanking();
                    return 0;
                } else {
                    return 1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 2;
        }

        /**
         * Runs on the main thread with the code from fetchAccount; only result 0 updates the
         * views, so codes 1 and 2 keep the values already shown.
         */
        protected void showAccount(Integer result){
            if(result == 0){
                douNumView.setText(account);
                douRankView.setText(String.format(getString(R.string.tingshuo_dou_rank), ":" + ranking));
            }
        }

    }
}
