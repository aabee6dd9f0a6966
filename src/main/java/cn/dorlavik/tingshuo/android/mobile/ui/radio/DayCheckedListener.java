/*
 * Switches NetRadioDetailFragment's viewFlipper when the radio group's checked button changes. The
 * program-list button shows child 3 while owner.isLoadingPrograms is set and child 0 otherwise,
 * and any other button shows child 1.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.widget.RadioGroup;

import cn.dorlavik.tingshuo.android.mobile.R;

class DayCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final NetRadioDetailFragment owner;

    DayCheckedListener(NetRadioDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.btn_program_list) {
            if (owner.isLoadingPrograms) {
                owner.viewFlipper.setDisplayedChild(3);
            } else {
                owner.viewFlipper.setDisplayedChild(0);
            }
        }else{
            owner.viewFlipper.setDisplayedChild(1);
        }
    }
}
