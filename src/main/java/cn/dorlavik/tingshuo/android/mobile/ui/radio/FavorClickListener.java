/*
 * Forwards a favourite-button tap to NetRadioDetailFragment.toggleFavor, passing true, the
 * fragment's current isFavorite flag, the station's id and two "0" arguments.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class FavorClickListener implements View.OnClickListener {

    final NetRadioDetailFragment owner;

    FavorClickListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.toggleFavor(true, owner.isFavorite,
                owner.station.getStation_id(), "0", "0");
    }
}
