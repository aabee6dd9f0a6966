/*
 * Shows a tabbed pager of media categories loaded from the network. onCreate attaches the pager,
 * adapter and tab indicator to empty title and fragment lists. A background task fetches the
 * catalog and, on success, refills both lists in step, one title and one page per category, plus a
 * local radio tab when the FM library is loaded; it then notifies the adapter and the indicator.
 * Without a network connection only a toast is shown and the pager stays empty.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.elberen.fm.FMRadioPlayer;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.ViewAdapter;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class RadioLibraryActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	//log
	@SuppressWarnings("unused")
	private static final String TAG = "RadioLibraryActivity";
	
	private ProgressDialog dilog;
	private int id;
	private List<JsonCatalogInfo> resultList;
	
	/**
	 * Tab titles; index i matches page i in mListFragment. Both lists are shared with the pager
	 * adapter, so they are changed in place rather than replaced.
	 */
	private ArrayList<String> CONTENT;
	private ArrayList<Fragment> mListFragment ;
	private ViewAdapter mAdapter;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_library_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("类目浏览");;
		
		CONTENT = new ArrayList<String>();
		
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		mListFragment = new ArrayList<Fragment>();
		// CONTENT is still empty here, so no page is added until loading finishes.
		for (int i = 0 ;i < CONTENT.size(); i++){
			mListFragment.add(new TodayRecommendedFragment(this.id));
		}	
		mAdapter = new ViewAdapter(getSupportFragmentManager(),CONTENT,mListFragment);
		pager.setAdapter(mAdapter);
		final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		
		
		/*
		 * 当网络不可用时给出无网时提示
		 */
		if (!ToolUtils.isNetworkAvailable(this)){
			Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
			return;
		}else{
			// initDialog runs after execute, but onPostExecute is posted to the main thread and
			// cannot run before onCreate returns, so the dialog exists by the time it is
			// dismissed.
			new LoadNetworkAsync().execute();
			// The dialog is dismissed in onPostExecute.
			initDialog();
		}	
	}
	
	/**
	 * onResume
	 * 当返回此界面的时候回回调此方法,统计发布时调用
	 */
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * onPause
	 * 结束时回回调此方法，统计发布时调用
	 */
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	private void initDialog(){
		//进度对话框
		dilog = new ProgressDialog(this);
		dilog.setMessage("正在加载中，请稍候...");
		dilog.setCanceledOnTouchOutside(false);
		dilog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			this.finish();
			break;
		}
	}
	
	
	// 加载类目列表并为每个类目生成页面
	private class LoadNetworkAsync extends AsyncTask<Void,Void,List<JsonCatalogInfo>>{
		private int _status;
		private ArrayList<String> _content;
		@Override
		protected List<JsonCatalogInfo> doInBackground(Void... arg0) {
			// Status starts as OK, and only a failed request sets it to 500. The return value is
			// always null, so results reach onPostExecute through resultList and _content.
			_status = HttpStatus.SC_OK;
			_content = new ArrayList<String>();
			QHttpClient client = new QHttpClient();
			String url = new StringBuffer()
					.append("http://api.radio.example/v3/catalog/items")
					.append("?user_id=").append(AppConfig.user_id)
					.append("&adcode=").append(AppConfig.adcode).toString();
			String result;
			try {
				result = client.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
				_status = HttpStatus.SC_INTERNAL_SERVER_ERROR;
				return null;
			}
			// Titles are gathered here off the main thread and copied into CONTENT only in
			// onPostExecute, so the adapter's list is not touched from the background thread.
			resultList = JsonStationTool.catalogfistcategory(result);
			for (int i = 0; i < resultList.size();i++){
				JsonCatalogInfo item = resultList.get(i);
				_content.add(item.getChild_name());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(List<JsonCatalogInfo> result) {
			if(_status != HttpStatus.SC_OK){
				Toast.makeText(RadioLibraryActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
				dilog.dismiss();
			}else{
				CONTENT.clear();
				CONTENT.addAll(_content);
				mListFragment.clear();
				for (int i = 0; i < _content.size();i++){
					JsonCatalogInfo item = resultList.get(i);
					// Each category's child id must be a decimal integer, for example "12" gives
					// page id 12; Integer.parseInt throws NumberFormatException otherwise.
					id = Integer.parseInt(item.getChild_child_id());
					mListFragment.add(new TodayRecommendedFragment(id));
				}
				// Appended last, so the radio tab sits after all catalog tabs and its title and
				// page stay at the same index.
				if (FMRadioPlayer.getIsFMLibraryLoaded()) {
					CONTENT.add("收音机");
					mListFragment.add(new FmLocalFragment());
				}
				mAdapter.notifyDataSetChanged();
				final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
				indicator.notifyDataSetChanged();
				dilog.dismiss();
			    // After a successful load, the red flag is cleared and a broadcast carrying
			    // isRed=false is sent.
			    AppConfig.isRed = false;
			    Intent intent = new Intent("cn.dorlavik.tingshuo.action.red_dissmiss");
			    intent.putExtra("isRed", false);
				sendBroadcast(intent);
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
 
	@Override
	public void onPageSelected(int pos) {
		// Before loading finishes there are no tabs, so no title is read. Otherwise the selected
		// tab's title is sent as the analytics event value.
		if(!CONTENT.isEmpty()){
			String title = CONTENT.get(pos);
			MobclickAgent.onEvent(this, "view_switch_media_category", title);
		}
	}
		
}
