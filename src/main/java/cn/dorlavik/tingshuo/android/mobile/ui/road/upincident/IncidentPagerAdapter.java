/*
 * Fragment pager adapter over a list supplied by the caller: the page count is the list size, and
 * page n is the fragment at index n.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class IncidentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public IncidentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        // Only the reference is stored, so edits the caller makes to this list later are what the
        // pager reads.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
