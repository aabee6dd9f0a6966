package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {

    final NetRadioDetailFragment owner;

    PlayerClickListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Back opens the sliding menu, as on the FM page; without a menu a tap is ignored.
        if (owner.slidingMenu != null) {
            owner.slidingMenu.showMenu(true);
        }
    }
}
