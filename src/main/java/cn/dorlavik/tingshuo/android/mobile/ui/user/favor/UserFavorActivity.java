/*
 * Shows the user's favorite stations and programs in a pull-to-refresh list, loading them page by
 * page in LoadFavorTask through the Downloader. lastId is the paging cursor: 0 requests the first
 * page and replaces the list, and any other value appends the next page. A LoadingRetryView covers
 * the list during the first load and shows empty or error messages with a retry that reloads from
 * the start. The package's listener classes hold this activity and call back into its fields and
 * loadFavors.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class UserFavorActivity extends RoboActivity {
	
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.layout_parent)
	RelativeLayout parentLayout;
	
	@InjectView(R.id.lv_favor_list)
	PullToRefreshListView refreshListView;
	ListView listView;
	FavorAdapter adapter;
	private LoadFavorTask loadTask;
	private LoadingRetryView stateView;
	SharePopup shareController;
	/**
	 * Holds only the most recent page returned by the server; the adapter keeps the accumulated
	 * items.
	 */
	List<Favor> favors = new ArrayList<Favor>();
	int lastId = 0;
	/**
	 * Row count from the server's page info; 0 switches the list to pull-down only.
	 */
	int totalCount = 0;
	private Downloader downloader = new Downloader();
	/**
	 * Stays true until a load shows content, and decides whether the state view shows loading,
	 * empty and error messages.
	 */
	private boolean firstLoad = true;
	
	public UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL); 
	public View.OnClickListener shareListener = new ShareClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_favor);
		// These steps follow setContentView so the injected views exist, and initViews must run
		// before bindListeners, which uses listView.
		initStateView();
		initViews();
		bindListeners();
		loadFavors(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
	    /**使用SSO授权必须添加如下代码 */  
	    UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;  
	    // Forwards the result to the SSO handler registered for this request code, if there is
	    // one.
	    if(ssoHandler != null){  
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
	    }   
	}

	private void initStateView() {
		stateView = new LoadingRetryView(new RefreshClickListener(this));
		stateView.attachTo(LayoutInflater.from(this), refreshListView);
	}
	
	private void initViews() {
		titleView.setText("收藏");
		moreButton.setVisibility(View.INVISIBLE);
		
		listView = refreshListView.getRefreshableView();
		adapter = new FavorAdapter(this, shareListener);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	final void loadFavors(boolean fromStart) {
		// A running load is cancelled before a new one starts, so only one task is tracked at a
		// time.
		if(loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// Loading from the start resets the cursor and enables both pull directions again, undoing
		// an earlier switch to pull-down only.
		if(fromStart) {
			lastId = 0;
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		loadTask = new LoadFavorTask();
		loadTask.execute();
	}
	
	class LoadFavorTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			if(firstLoad) {
				stateView.showLoading();
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				ZHResponse<List<Favor>> response = downloader.getFavor(lastId);
				if(response.getCode()==0) {
					favors = response.getData();
    				totalCount = response.getPage().getRowsum();
    				return 0;
				} else {
    				return 1;
    			}
			} catch(Exception ex) {
				ex.printStackTrace();
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			refreshListView.onRefreshComplete();
			
			if(result == 0) {
				// An empty result on the first load shows the empty message and leaves firstLoad
				// set, so a later load still uses the state view.
				if(favors.isEmpty() && firstLoad) {
					stateView.showRetry("您没有收藏过任何电台和节目", false);
				} else {
					stateView.showContent();
					firstLoad = false;
					// A cursor of 0 means a first-page request, so the list is replaced; otherwise
					// the page is appended. The cursor then moves to the id of the page's last
					// favor, so a page ending with id 57 makes the next request pass 57.
					if(lastId == 0) {
						adapter.setItems(favors);
					} else {
						adapter.addItems(favors);
					}
					if(!favors.isEmpty()) {
						lastId = favors.get(favors.size()-1).getId();
					}
					
					adapter.notifyDataSetChanged();
					if(totalCount==0) {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			} else {
				// After the first successful load, a failed request only ends the refresh
				// indicator and shows no message.
				if(firstLoad) {
					stateView.showRetry(getString(R.string.error_tips), true);
				}
			}
		}
	}
	
}
