/*
 * Pager listener that copies each selected page index into the fragment's pagerPosition field.
 * Scroll and scroll-state events are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
        final UpIncidentFragment owner;
        PageChangeListener(UpIncidentFragment fragment) {
                owner = fragment;
            }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selection writes the field. Intermediate positions during a drag never reach
            // pagerPosition.
            owner.pagerPosition=position;
        }
    }
