/*
 * Hosts two pages in a ViewPager: page 0 is the traffic fragment and page 1 is the station topic
 * list. Two segment TextViews act as tabs, and a tap on one only moves the pager to its page.
 * onPageSelected then swaps the backgrounds, so the highlight follows both taps and swipes from a
 * single place.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dorlavik.tingshuo.ViewPagerFragmentAdapter;
import cn.dorlavik.tingshuo.android.mobile.R;

import java.util.ArrayList;

/***
 * 聊天室：路况与电台话题两页切换
 */
public class ChatRoomsActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private TrafficDiscontentFragment mTraffic;
	private StationTopicListFragment mStation;
	private TextView mTopic_TextView;
	private TextView mTraffic_Textview;
	private ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_rooms_layout);
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		mTraffic = new TrafficDiscontentFragment();
		mStation = new StationTopicListFragment();
		mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
		
		mTopic_TextView = (TextView) findViewById(R.id.chat_topic);
		mTopic_TextView.setOnClickListener(this);
		mTraffic_Textview = (TextView) findViewById(R.id.chat_traffic);
		mTraffic_Textview.setOnClickListener(this);
		// The order in which fragments are added fixes the page indexes; 0 and 1 must stay in step
		// with onClick and onPageSelected.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(mTraffic);
		list.add(mStation);
		mViewPager.setAdapter(new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), list));
		// The first highlight is set here because the page listener, attached on the next line,
		// reacts only to later page changes.
		mTraffic_Textview.setBackgroundResource(R.drawable.segment_left_highlight);
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Each select method sets both backgrounds, so exactly one tab is highlighted.
	 */
	private void selectTraffic() {
		mTopic_TextView.setBackgroundResource(R.drawable.segment_right);
		mTraffic_Textview.setBackgroundResource(R.drawable.segment_left_highlight);
	
	}

	private void selectTopic() {
		mTraffic_Textview.setBackgroundResource(R.drawable.segment_left);
		mTopic_TextView.setBackgroundResource(R.drawable.segment_right_highlight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.chat_traffic:
			// No background is changed here; the page change calls onPageSelected, which updates
			// the highlight.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.chat_topic:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Required by ViewPager.OnPageChangeListener; the scroll state is not used.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page indexes outside 0 and 1 leave the tab backgrounds unchanged.
		switch (arg0) {
		case 0:
			selectTraffic();
			break;
		case 1:
			selectTopic();
			break;
		default:
			break;
		}
	}

}
