package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {

    final NetRadioDetailFragment owner;

    PlayerClickListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A tap is ignored until a player exists.
        if (owner.player != null) {
            owner.player.show(true);
        }
    }
}
