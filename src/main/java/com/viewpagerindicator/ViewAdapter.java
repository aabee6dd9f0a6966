/*
 * Pager adapter that pairs a list of page titles with a list of fragments, where the title list
 * sets the page count. Both lists are kept by reference, so later changes by the caller show
 * through.
 */
package com.viewpagerindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewAdapter extends FragmentPagerAdapter {
	private ArrayList<String> CONTENT ; 
	private ArrayList<Fragment> mListFragment ; 

	public ViewAdapter(FragmentManager fm , ArrayList<String> _content, ArrayList<Fragment> _listFragment) {
		super(fm);
		CONTENT = _content ; 
		mListFragment = _listFragment ;
	}
 
	@Override
	public Fragment getItem(int position) {
		// Positions run below CONTENT.size(), so the modulo leaves them unchanged; the fragment
		// list needs at least as many entries as there are titles.
		return mListFragment.get(position % CONTENT.size());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT.get(position);
	}

	@Override
	public int getCount() {
		return CONTENT.size();
	}
}
