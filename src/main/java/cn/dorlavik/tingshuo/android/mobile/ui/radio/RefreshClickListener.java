/*
 * Forwards each tap to owner.togglePlayback on NetRadioDetailFragment; it keeps no state of its
 * own.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final NetRadioDetailFragment owner;

    RefreshClickListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.togglePlayback();
    }
}
