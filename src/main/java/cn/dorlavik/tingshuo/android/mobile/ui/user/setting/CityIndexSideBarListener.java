/*
 * Side bar listener that scrolls the city list to the first city whose index letter matches the
 * touched letter.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import cn.dorlavik.tingshuo.android.mobile.view.SideBar;

class CityIndexSideBarListener implements SideBar.OnLetterChangedListener {
    final SetDefaultCityActivity activity;

    CityIndexSideBarListener(SetDefaultCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.cityAdapter.getPositionForSection(letter.charAt(0));
        // -1 means no city has that letter, so the list keeps its current position.
        if (position != -1) {
            activity.cityListView.setSelection(position);
        }
    }
}
