/*
 * Playback callbacks for IncidentAuditDetailActivity that stop the play image's animation. When a
 * clip finishes, the frame animation is always halted and any view animation cleared. On resume,
 * the same happens only if the player's restoreSystemPlayer() returns true. Stop and record events
 * are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class IncidentAuditDetailAudioCallback implements PlayerBase.PlaybackCallbacks {

    final IncidentAuditDetailActivity activity;

    IncidentAuditDetailAudioCallback(IncidentAuditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
        // If restoreSystemPlayer() returns false, nothing is reset and the image keeps animating.
        if (activity.audioPlayer.restoreSystemPlayer()) {
            Drawable drawable = activity.audioPlayImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
            activity.audioPlayImage.clearAnimation();
        }
    }

    @Override
    public void onFinished() {
        // The instanceof check skips stop() when the image holds a static drawable, so the cast
        // cannot fail.
        Drawable drawable = activity.audioPlayImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
        activity.audioPlayImage.clearAnimation();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onRecorded(File file, long duration, String transactionId) {
    }
}
