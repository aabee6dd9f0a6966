package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class UserActivitiesActivity extends RoboActivity implements View.OnTouchListener{
	private final static int SWIPE_DISTANCE = 150;
	private final static int INITIAL_PAGE = 0;
	public static final String EXTRA_UNREAD_FAVOR = "unread_favor_number";
	public static final String EXTRA_UNREAD_JOIN = "unread_join_number";
	
	private LoadingRetryView joinStatusView;
	private LoadingRetryView favorStatusView;
	private FavorLoadTask favorLoadTask;
	private JoinLoadTask joinLoadTask;
	@InjectView(R.id.btn_back) ImageView backButton;
	@InjectView(R.id.station_title) TextView titleText;
	@InjectView(R.id.btn_more) TextView moreButton;
	@InjectView(R.id.radiogroup) RadioGroup tabGroup;
	@InjectView(R.id.rb_favor) RadioButton favorRadio;
	@InjectView(R.id.mViewFlipper) ViewFlipper flipper;
	@InjectView(R.id.show_more_btn) Button showMoreButton;
	@InjectView(R.id.user_favor_unread) TextView favorUnreadView;
	@InjectView(R.id.user_join_unread) TextView joinUnreadView;
	//收藏的活动view
	@InjectView(R.id.lv_favor_list) ListView favorList;
	FavorActivityAdapter favorAdapter;
	//参与的活动view
	@InjectView(R.id.lv_join_list) ListView joinList;
	JoinActivityAdapter joinAdapter;
	
	//收藏的活动数据
	List<Activities> favorActivities = new ArrayList<Activities>();
	int favorPage = INITIAL_PAGE;
	int favorRowsum = 0;
	int unreadFavorCount = 0;
	
	//参与的活动数据
	List<Activities> joinActivities = new ArrayList<Activities>();
	int joinPage = INITIAL_PAGE;
	int joinRowsum = 0;
	int unreadJoinCount = 0;
	
	private boolean favorFirstLoad = true;
	private boolean joinFirstLoad = true;
	private Downloader downloader = new Downloader();
	private GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);
	GestureDetector gestureDetector;
	
	public static Intent newIntent(Context context,int unreadFavorNumber,int unreadJoinNumber){
		Intent intent = new Intent(context,UserActivitiesActivity.class);
		intent.putExtra(EXTRA_UNREAD_FAVOR, unreadFavorNumber);
		intent.putExtra(EXTRA_UNREAD_JOIN, unreadJoinNumber);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_activity);
		gestureDetector = new GestureDetector(gestureListener);
		initLoadingViews();
		initViews();
		initListeners();
		loadFavorites(false);
		loadJoined(false);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(unreadFavorCount > 0){
			favorUnreadView.setVisibility(View.VISIBLE);
			if(unreadFavorCount > 99){
				favorUnreadView.setText("99+");
			}else{
				favorUnreadView.setText(""+unreadFavorCount);
			}
		}else{
			favorUnreadView.setVisibility(View.GONE);
		}
		
		if(unreadJoinCount > 0){
			joinUnreadView.setVisibility(View.VISIBLE);
			if(unreadJoinCount > 99){
				joinUnreadView.setText("99+");
			}else{
				joinUnreadView.setText(""+unreadJoinCount);
			}
		}else{
			joinUnreadView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		return gestureDetector.onTouchEvent(event);
	}
	
	private void initLoadingViews(){
		favorStatusView = new LoadingRetryView(new FavorRefreshListener(this));
		joinStatusView = new LoadingRetryView(new JoinRefreshListener(this));
		favorStatusView.attachTo(LayoutInflater.from(this),favorList);
		joinStatusView.attachTo(LayoutInflater.from(this),joinList);
	}
	
	private void initViews(){
		titleText.setText("我的活动");
		moreButton.setVisibility(View.INVISIBLE);
		unreadFavorCount = getIntent().getIntExtra(EXTRA_UNREAD_FAVOR,0);
		unreadJoinCount = getIntent().getIntExtra(EXTRA_UNREAD_JOIN,0);
		favorAdapter = new FavorActivityAdapter(this);
		favorList.setAdapter(favorAdapter);
		favorList.setOnTouchListener(this);
		joinAdapter = new JoinActivityAdapter(this);
		joinList.setAdapter(joinAdapter);
	}
	
	private void initListeners(){
		backButton.setOnClickListener(new BackButtonListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		showMoreButton.setOnClickListener(new MoreButtonListener(this));
		favorList.setOnItemClickListener(new MyActivitiesItemClickListener(this));
		joinList.setOnItemClickListener(new OtherActivitiesItemClickListener(this));
	}
	
	final void loadFavorites(boolean bottom){
		if(favorLoadTask != null && !favorLoadTask.isCancelled()){
			favorLoadTask.cancel(true);
			favorLoadTask = null;
		}
		if(!bottom){
			favorPage = INITIAL_PAGE;
		}
		favorLoadTask = new FavorLoadTask();
		favorLoadTask.execute();
	}
	
	final void loadJoined(boolean bottom){
		if(joinLoadTask != null && !joinLoadTask.isCancelled()){
			joinLoadTask.cancel(true);
			joinLoadTask = null;
		}
		if(!bottom){
			joinPage = INITIAL_PAGE;
		}
		joinLoadTask = new JoinLoadTask();
		joinLoadTask.execute();
	}
	
	final void updateFavorButton(){
		if(favorRowsum == 0){
			showMoreButton.setVisibility(View.GONE);
		}else{
			showMoreButton.setVisibility(View.VISIBLE);
		}
	}
	
	final void updateJoinButton(){
		if(joinRowsum == 0){
			showMoreButton.setVisibility(View.GONE);
		}else{
			showMoreButton.setVisibility(View.VISIBLE);
		}
	}
	
	class JoinReadTask extends AsyncTask<String,Void,Integer>{
		private int stationId;
		private int activityId;
		
		public JoinReadTask(int stationId,int activityId){
			this.stationId = stationId;
			this.activityId = activityId;
		}
		
		@Override
		protected void onPreExecute(){
			
		}
		
		@Override
		protected Integer doInBackground(String... arg0){
			return uploadRead(arg0);
		}
		
		@Override
		protected void onPostExecute(Integer result){
			showReadResult(result);
		}
		
		protected Integer uploadRead(String... arg0){
			try{
				if(downloader.uploadActivityRead(stationId,activityId).getCode() == 0){
					return 0;
				}else{
					return 1;
				}
			}catch(Exception e){
				e.printStackTrace();
				//exception
				return 2;
			}
		}
		
		protected void showReadResult(Integer result){
		}
	}
	
	class FavorLoadTask extends AsyncTask<String,Void,Integer>{
		private ProgressDialog progressDialog = new ProgressDialog(UserActivitiesActivity.this);
		
		@Override
		protected void onPreExecute(){
			if(favorFirstLoad){
				favorStatusView.showLoading();
			}else{
				progressDialog.setMessage("正在获取数据...");
				progressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(String... args){
			return fetchFavorites(args);
		}
		
		@Override
		protected void onPostExecute(Integer result){
			showFavorResult(result);
		}
		
		protected Integer fetchFavorites(String... args){
			try{
				ZHResponse<List<Activities>> zhr = downloader.getFavorActivities(favorPage);
				if(zhr.getCode() == 0){
					//success
					favorActivities = zhr.getData();
					favorRowsum = zhr.getPage().getRowsum();
					return 0;
				}else{
					//failed
					return 1;
				}
			}catch(Exception e){
				e.printStackTrace();
				//exception
				return 2;
			}
		}
		
		protected void showFavorResult(Integer result){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result == 0){
				if(favorActivities.isEmpty() && favorFirstLoad){
					favorStatusView.showRetry("\u60a8\u6ca1\u6709\u6536\u85cf\u8fc7\u4efb\u4f55\u6d3b\u52a8",false);
				}else{
					favorStatusView.showContent();
					favorFirstLoad = false;
					if(favorPage == INITIAL_PAGE){
						favorAdapter.setItems(favorActivities);
					}else{
						favorAdapter.addItems(favorActivities);
					}
					if(!favorActivities.isEmpty()){
						favorPage = favorActivities.get(favorActivities.size() - 1).getId();
					}
					favorAdapter.notifyDataSetChanged();
					updateFavorButton();
				}
			}else{
				if(favorFirstLoad){
					favorStatusView.showRetry(getString(R.string.error_tips),true);
				}else{
					Toast.makeText(UserActivitiesActivity.this,getString(R.string.error_tips),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	class JoinLoadTask extends AsyncTask<String,Void,Integer>{
		private ProgressDialog progressDialog = new ProgressDialog(UserActivitiesActivity.this);
		
		@Override
		protected void onPreExecute(){
			if(joinFirstLoad){
				joinStatusView.showLoading();
			}else{
				progressDialog.setMessage("正在获取数据...");
				progressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(String... args){
			return fetchJoined(args);
		}
		
		@Override
		protected void onPostExecute(Integer result){
			showJoinResult(result);
		}
		
		protected Integer fetchJoined(String... args){
			try{
				ZHResponse<List<Activities>> zhr = downloader.getJoinActivities(joinPage);
				if(zhr.getCode() == 0){
					//success
					joinActivities = zhr.getData();
					joinRowsum = zhr.getPage().getRowsum();
					return 0;
				}else{
					//failed
					return 1;
				}
			}catch(Exception e){
				e.printStackTrace();
				//exception
				return 2;
			}
		}
		
		protected void showJoinResult(Integer result){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result == 0){
				if(joinActivities.isEmpty() && joinFirstLoad){
					joinStatusView.showRetry("\u60a8\u6ca1\u6709\u53c2\u4e0e\u8fc7\u4efb\u4f55\u6d3b\u52a8",false);
				}else{
					joinStatusView.showContent();
					joinFirstLoad = false;
					if(joinPage == INITIAL_PAGE){
						joinAdapter.setItems(joinActivities);
					}else{
						joinAdapter.addItems(joinActivities);
					}
					if(!joinActivities.isEmpty()){
						joinPage = joinActivities.get(joinActivities.size() - 1).getId();
					}
					joinAdapter.notifyDataSetChanged();
					updateJoinButton();
				}
			}else{
				if(joinFirstLoad){
					joinStatusView.showRetry(getString(R.string.error_tips),true);
				}else{
					Toast.makeText(UserActivitiesActivity.this,getString(R.string.error_tips),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
