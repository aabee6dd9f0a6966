/*
 * Hosts a two-page ViewPager, with the personal center as page 0 and recommended radio as page 1.
 * Two text tabs switch between the pages, and a button opens settings. The selected tab is
 * highlighted by swapping background drawables, and mCurrentTextItem remembers which tab to reset
 * next. onCreateView stores the static instance, so getLeftFragment returns the most recently
 * created fragment. The public display and update methods pass refresh calls on to the child
 * fragments. Swipes and tab clicks both end in onPageSelected, which updates the highlight and
 * refreshes the personal page when it is chosen.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.ViewPagerFragmentAdapter;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.recommend.RecommedRadioFragment;
import cn.dorlavik.tingshuo.ui.setting.SettingActivity;

import java.util.ArrayList;

public class LeftFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
    /**
     * The tab currently highlighted, reset to a normal background by the next selection.
     */
    private TextView mCurrentTextItem;
    private ViewPager mViewPager;
    private TextView mPersonal;
    private TextView mRcommed;
    /**
     * Reassigned on every onCreateView, so it refers to the latest created fragment, or null
     * before the first one.
     */
    private static LeftFragment instance;
    private RecommedRadioFragment mRadioFragment;
    private PersonalFragment mPersonalFragment;
    private ImageView mBnt_Setting;
    
    public static LeftFragment getLeftFragment(){
		return instance;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_center_layout, null);
		instance = this;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		view.findViewById(R.id.setting_btn).setOnClickListener(this);
		mViewPager = (ViewPager)view.findViewById(R.id.personal_center_viewPager);
		
		mPersonal =(TextView)view.findViewById(R.id.personal_center_text);
		mPersonal.setOnClickListener(this);
		
		mRcommed = (TextView)view.findViewById(R.id.recommended_radio_text);
		mCurrentTextItem = new TextView(getActivity());
		mRcommed.setOnClickListener(this);
		
		ArrayList<Fragment> list= new ArrayList<Fragment>();
		
		mRadioFragment = new RecommedRadioFragment();
		mPersonalFragment = new PersonalFragment();
		// Adapter pages follow list order: page 0 is mPersonalFragment and page 1 is
		// mRadioFragment, as the labels and onPageSelected count them.
		list.add(mPersonalFragment);
		list.add(mRadioFragment);
		// The adapter pages follow list order, which is what the tab clicks and onPageSelected
		// rely on.
		mViewPager.setAdapter(new ViewPagerFragmentAdapter(getFragmentManager(), list));
		
		// Highlights the personal tab from the start to match the adapter's initial page 0.
		mPersonal.setBackgroundResource(R.drawable.segment_right_highlight);
		mViewPager.setOnPageChangeListener(this);
		
		mBnt_Setting =(ImageView)view. findViewById(R.id.setting_btn);
		mBnt_Setting.setOnClickListener(this);
	}
	/**
	 * Needs onActivityCreated to have run, since mViewPager and both child fragments are null
	 * before then.
	 */
	public void displayLefFragment(){
		mViewPager.setCurrentItem(0);
		mRadioFragment.displayRecommedRadioFragment();
		mPersonalFragment.displayPersonalFragment();
		mCurrentTextItem = mPersonal;
	}
	public void updatePersonFragment(){
		// The null check lets this be called before onActivityCreated, when it simply does
		// nothing.
		if(mPersonalFragment!=null){
			mPersonalFragment.displayPersonalFragment();
		}
	}
	public void radioAdapterNotifyDataSetChanged(){
		// Unlike updatePersonFragment, this has no null check and throws if called before
		// onActivityCreated.
		mRadioFragment.adapterNotifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_btn:
			Intent intent = new Intent(getActivity(),SettingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.personal_center_text:
			// Changing the page triggers onPageSelected, which updates the tab backgrounds;
			// clicking the tab already shown changes nothing.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.recommended_radio_text:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {

		// Only positions 0 and 1 exist in this two-page adapter.
		switch (arg0) {
		case 0:
			selectPersonal();
			break;

		case 1:
			selectRcommed();
			break;
		}
	}
	
	private void selectPersonal(){
		// Resets the old tab before highlighting the new one, then records the new tab for the
		// next switch.
		mCurrentTextItem.setBackgroundResource(R.drawable.segment_right);
		mPersonal.setBackgroundResource(R.drawable.segment_right_highlight);
		// Only the personal page is refreshed on selection; the radio page is left as it is.
		mPersonalFragment.displayPersonalFragment();
		mCurrentTextItem = mPersonal;
	}
	
	private void selectRcommed(){
		mCurrentTextItem.setBackgroundResource(R.drawable.segment_left);
		mRcommed.setBackgroundResource(R.drawable.segment_left_highlight);
		mCurrentTextItem =mRcommed;
	}


}
