package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;
import cn.dorlavik.tingshuo.android.mobile.view.StationProgramPopup;

/**
 * Forwards selections from the programme popup to the fragment.
 */
class StationProgramCallback implements StationProgramPopup.OnProgramSelectedListener {

    final NetRadioDetailFragment owner;

    StationProgramCallback(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgramSelected(int action, StationProgram program) {
        // Action 2 opens the progress dialog and action 3 caches the programme. Other actions
        // are ignored, and program is read only for action 3.
        switch (action) {
            case 2:
                owner.initProgressDialog();
                break;

            case 3:
                owner.cacheProgram(program);
                break;

            default:
                break;
        }
    }

}
