/*
 * Lets the user drag the net-radio detail fragment's seek bar. While dragging, it sets
 * progressPaused and, if the FM player is running, shows the player's current position as text. On
 * release it hides the text and seeks the player to the bar's progress. It then clears
 * progressPaused two seconds later through a ResetSeekingRunnable posted on handler2.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

class PlayerSeekListener implements OnSeekBarChangeListener {

	final NetRadioDetailFragment fragment;

	PlayerSeekListener(NetRadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress changes made by code arrive with fromUser false and are ignored.
		if (fromUser) {
			fragment.progressPaused = true;
			try {
				if (SPMediaPlayer.getInstance(fragment.getActivity()).isFmRunning()) {
					// The label shows the player's position at this moment, not the progress value
					// being dragged to.
					long position = SPMediaPlayer.getInstance(
							TingshuoApplication.appContext).getPosition();
					fragment.seekBarText.setText(TimeUtils.formatTime(position));
					fragment.seekBarText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		fragment.seekBarText.setVisibility(View.GONE);
		int progress = seekBar.getProgress();
		SPMediaPlayer.getInstance(TingshuoApplication.appContext).seek(progress);
		// For example, a release at 14:00 leaves progressPaused true until 14:02.
		fragment.handler2.postDelayed(new ResetSeekingRunnable(this), 2 * 1000);
	}
}
