/*
 * Shows one web page per senior entry of the current user in a swipeable pager, with dots marking
 * the current page. onCreate sets up the title bar, clicks and page listener before loadSeniors
 * fills the pager, because the PageIndicator must exist before dots are created. The stationId
 * field follows the visible page, is updated by PageChangeListener, and is what the enter button
 * passes to MainTabActivity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.user.Senior;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentPagerAdapter;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.view.PageIndicator;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class MemberViewPagerActivity extends RoboFragmentActivity implements View.OnClickListener{
	
	@InjectView(R.id.btn_back) ImageView ivBack;
	@InjectView(R.id.station_title) TextView titleView;
	@InjectView(R.id.btn_more) TextView moreButton;
	@InjectView(R.id.btn_go_memeber) Button goMemberButton;

	@InjectView(R.id.viewpager) ViewPager viewPager;
	@InjectView(R.id.home_head_position)  LinearLayout headPosition;
	
	PageIndicator dotIndicator;
	
	/**
	 * Indexed in step with fragments, so entry i backs page i; PageChangeListener relies on this.
	 */
	List<Senior> seniors;
	String stationId;
	ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_viewpager_layout);
		initTitle();
		bindClicks();
		initViewPager();
		loadSeniors();
	}


	void initTitle(){
		moreButton.setVisibility(View.GONE);
		titleView.setText("车友会");
		goMemberButton.setVisibility(View.VISIBLE);
		goMemberButton.setText("进入电台主页");
	}
	
	void bindClicks(){
		ivBack.setOnClickListener(this);
		goMemberButton.setOnClickListener(this);
	}
	
	void initViewPager(){
		dotIndicator = new PageIndicator(MemberViewPagerActivity.this,headPosition,R.drawable.dot_gray,R.drawable.dot_green);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	/**
	 * Decodes the user's stored senior JSON with SeniorListTypeToken, which carries the generic
	 * List<Senior> type Gson needs, then builds one SeniorWebFragment per entry.
	 */
	void loadSeniors(){
		String seniorsStr = UserManager.getInstance()
				.getCurrentUser()
				.getSeniorStr();
		
		Gson gson = new Gson();
		seniors = gson.fromJson(seniorsStr,new SeniorListTypeToken(this).getType());
		
		// With no seniors the method stops here, and no dots, adapter or stationId are set.
		if(seniors==null || seniors.isEmpty() || seniors.size() == 0){
			return;
		}

		dotIndicator.createDots(seniors.size(), 0);
		for(Senior senior : seniors){
			Fragment fragment = SeniorWebFragment.newInstance(senior,senior.getStation_id());
			fragments.add(fragment);
		}
		
		viewPager.setAdapter(new IncidentPagerAdapter(getSupportFragmentManager(),fragments));
		// The first page is shown first, so its station is the initial target; for example, three
		// seniors give three dots with index 0 selected and stationId taken from seniors[0].
		stationId = seniors.get(0).getStation_id();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_go_memeber:
			// Opens the radio tab of the station on the page currently shown, then closes this
			// pager.
			startActivity(MainTabActivity.createIntentWithIds(this, stationId, "radio", 0));
			finish();
			break;
		default:
			break;
		}

	}

}
