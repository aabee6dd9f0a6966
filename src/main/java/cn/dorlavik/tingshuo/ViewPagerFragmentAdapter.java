package cn.dorlavik.tingshuo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments, one per entry of the list, in its order. The list is kept, not copied.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments;

	public ViewPagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
