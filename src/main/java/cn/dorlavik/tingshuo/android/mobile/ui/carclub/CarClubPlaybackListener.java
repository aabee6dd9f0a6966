/*
 * Playback callbacks for UpIncidentFragment. The only callback that acts is onFinished, which
 * stops the frame animation shown in the fragment's speakAnimation view. The resume, stop and
 * recording callbacks are empty, so those events change nothing on screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class CarClubPlaybackListener implements PlayerBase.PlaybackCallbacks {
        final UpIncidentFragment owner;
        CarClubPlaybackListener(UpIncidentFragment fragment){
            owner=fragment;
        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onFinished() {
            // stop the speaking animation once playback ends
            Drawable drawable = owner.speakAnimation.getDrawable();
            // instanceof is false when the drawable is null or is not a frame animation. In those
            // cases nothing is stopped and the cast is never tried.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                frameAnimation.stop();
            }

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onRecorded(File storagePath, long duration, String mime) {

        }
    }
