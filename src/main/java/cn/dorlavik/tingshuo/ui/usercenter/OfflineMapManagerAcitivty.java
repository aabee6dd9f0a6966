/*
 * Offline-map screen with two text tabs above a ViewPager: offline downloads at index 0 and the
 * city list at index 1. Clicking a tab turns it blue, turns the previously selected tab black and
 * moves the pager. mCurrentTextItem records which tab is highlighted and starts as the download
 * tab.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dorlavik.tingshuo.ViewPagerFragmentAdapter;
import cn.dorlavik.tingshuo.android.mobile.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OfflineMapManagerAcitivty extends FragmentActivity implements  View.OnClickListener,
ViewPager.OnPageChangeListener{
	
	private ViewPager mViewPager; 
	private TextView mOfflineDown;
	private TextView mCityList;
	/**
	 * Always one of mOfflineDown or mCityList; the select methods read it to unhighlight the old
	 * tab before replacing it.
	 */
	private TextView mCurrentTextItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_map_manager_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("离线地图");
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mOfflineDown = (TextView) findViewById(R.id.offline_down_text);
		mOfflineDown.setOnClickListener(this);
		mCityList = (TextView) findViewById(R.id.city_list_text);
		mCityList.setOnClickListener(this);
		// The pager's fragment list is created empty here, and nothing in this class fills it.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		mViewPager.setAdapter(new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), list));
		mViewPager.setCurrentItem(0);
		mCurrentTextItem = mOfflineDown;
		mOfflineDown.setTextColor(Color.BLUE);		
		mViewPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.offline_down_text:
			selectOfflineDown();
			mViewPager.setCurrentItem(0);
			break;
		case R.id.city_list_text:
			selectCityList();
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Left empty, so swiping between pages does not change the tab colors; only clicks do.
	 */
	@Override
	public void onPageSelected(int index) {
	
	}
	private void selectOfflineDown(){
		// Clicking the tab that is already selected turns it black and then blue again, so it
		// stays highlighted.
		mCurrentTextItem.setTextColor(Color.BLACK);
		mOfflineDown.setTextColor(Color.BLUE);
		mCurrentTextItem = mOfflineDown;
	}
	
	private void selectCityList(){
		mCurrentTextItem.setTextColor(Color.BLACK);
		mCityList.setTextColor(Color.BLUE);
		mCurrentTextItem = mCityList;
	}
	
}
