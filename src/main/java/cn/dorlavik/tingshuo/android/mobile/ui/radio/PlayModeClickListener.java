package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class PlayModeClickListener implements View.OnClickListener {

    final NetRadioDetailFragment owner;

    PlayModeClickListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Paging is reset so the retried load starts again from page 1.
        owner.pageIndex = 1;
        owner.fetchProgramList(owner.stationId);
    }
}
