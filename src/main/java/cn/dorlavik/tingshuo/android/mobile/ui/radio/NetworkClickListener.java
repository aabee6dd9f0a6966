/*
 * A tap calls owner.initProgressDialog when Downloader.isWifiOk is set. Without Wi-Fi, and only
 * when the static playPanel exists, the tap either turns caching off, saves the preference and
 * shows the panel with 2, or calls initProgressDialog if caching was already off. Otherwise the
 * tap does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

class NetworkClickListener implements View.OnClickListener {

    final NetRadioDetailFragment owner;

    NetworkClickListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (Downloader.isWifiOk) {
            owner.initProgressDialog();
        } else if (NetRadioDetailFragment.playPanel != null) {
            UserPreferences prefs = UserPreferences.getInstance(owner.getActivity());
            if (prefs.isCacheOn()) {
                prefs.setCacheOn(false);
                prefs.savePreferences();
                NetRadioDetailFragment.playPanel.show(2, null);
            } else {
                owner.initProgressDialog();
            }
        }
    }
}
