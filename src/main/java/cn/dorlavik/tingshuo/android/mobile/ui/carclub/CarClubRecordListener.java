/*
 * Recording callbacks for UpIncidentFragment that turn the result of a voice recording into
 * fragment state and visible UI. A long enough recording is kept on the fragment as audioPath plus
 * a displayed length. A too-short recording, or one that is stopped, shows the failure view and
 * posts empty message 0 to timerHandler after 1000 ms.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.view.View;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class CarClubRecordListener implements PlayerBase.PlaybackCallbacks {
        final UpIncidentFragment owner;
        CarClubRecordListener(UpIncidentFragment fragment){
            owner=fragment;
        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onStopped() {
            // A stopped recording gets the same failure UI as a rejected short one in onRecorded.
            owner.speakImage.setVisibility(View.VISIBLE);
            owner.speakLayout.setVisibility(View.GONE);
            owner.recordDeleteButton.setVisibility(View.INVISIBLE);
            owner.failureView.setVisibility(View.VISIBLE);
            owner.timerHandler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onRecorded(File storagePath, long duration, String mime) {
            // recordings of one second or less are rejected
            if( duration > 1 ){
                // The stored and shown length is one less than duration. For example, duration 5
                // gives audioName "4" and the label "4''". The duration > 1 check means the
                // smallest accepted value, 2, shows "1''".
                owner.audioName = new StringBuilder().append(duration-1).toString();
                owner.audioPath = storagePath.toString();

                owner.speakLayout.setVisibility(View.VISIBLE);
                owner.speakImage.setVisibility(View.INVISIBLE);
                owner.speakTimeText.setText(new StringBuilder().append(owner.audioName).append("''").toString());
                owner.speakAnimation.setVisibility(View.VISIBLE);
                owner.recordDeleteButton.setVisibility(View.VISIBLE);
                // This runs after audioName and audioPath are assigned, so the refresh sees the
                // new recording on the fragment.
                owner.refreshSubmitButton();
            } else {
                owner.speakImage.setVisibility(View.VISIBLE);
                owner.speakLayout.setVisibility(View.GONE);
                owner.recordDeleteButton.setVisibility(View.INVISIBLE);
                owner.failureView.setVisibility(View.VISIBLE);
                owner.timerHandler.sendEmptyMessageDelayed(0, 1000);
            }

            // The reset runs on both branches, so every onRecorded call leaves the countdown at 60
            // and the elapsed seconds at 0 for the next recording.
            owner.countdown = 60;
            owner.elapsedSeconds = 0;
        }
    }
