/*
 * Keeps IncidentActivity's dot indicator and sub-type pages in step with its ViewPager. Only page
 * selection is handled.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.support.v4.view.ViewPager;

import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.SubTypeFragment;

class IncidentPageChangeListener implements ViewPager.OnPageChangeListener {

  final IncidentActivity activity;

  IncidentPageChangeListener(IncidentActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int position) {
      // On selection, the dot moves to the new page, and that page's fragment is cast to
      // SubTypeFragment and given the activity's typeId; a fragment of any other type would throw.
      activity.dotIndicator.setSelectedIndex(position);
      activity.viewPager.getCurrentItem();
      ((SubTypeFragment) (activity.fragments.get(position))).setSelectedId(activity.typeId);
  }
}
