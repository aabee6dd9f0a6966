/*
 * Keeps the audit screen's audio icon in step with the voice player by writing to the activity's
 * audioPlayImage. A finished clip stops the frame animation and restores the still play image, a
 * stop only clears view animation, and resume and record events are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.incident;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

import java.io.File;

    class IncidentAudioCallback implements PlayerBase.PlaybackCallbacks {

		private final UserIncidentAuditActivity activity;

		IncidentAudioCallback(UserIncidentAuditActivity activity) {
			this.activity = activity;
		}

        @Override
        public void onResumed() {
        }

        @Override
        public void onFinished() {
            // The drawable is an AnimationDrawable only while playAudio's animation resource is
            // set, so the type check avoids a failed cast.
            Drawable d = activity.audioPlayImage.getDrawable();
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).stop();
            }
            activity.audioPlayImage.setImageResource(R.drawable.incident_audio_play_image);
            activity.audioPlayImage.clearAnimation();
        }

        @Override
        public void onStopped() {
            activity.audioPlayImage.clearAnimation();
        }

        @Override
        public void onRecorded(File file, long durationSeconds, String coordinate) {
        }
    }
