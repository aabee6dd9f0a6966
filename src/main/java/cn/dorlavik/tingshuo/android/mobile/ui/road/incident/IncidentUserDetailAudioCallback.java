/*
 * Playback-finished handling for IncidentUserDetailActivity, which plays either its main clip or a
 * clip from a comment row. The audioPlaying flag marks the main clip and urlPlaying marks a
 * comment clip. Only onFinished acts.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.CommentAdapter;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class IncidentUserDetailAudioCallback implements PlayerBase.PlaybackCallbacks {

    final IncidentUserDetailActivity activity;

    IncidentUserDetailAudioCallback(IncidentUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onFinished() {
        // audioPlaying is checked first, so if both flags are set, only the main image is reset
        // and urlPlaying stays true.
        if (activity.audioPlaying) {
            Drawable drawable = activity.audioPlayImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
            // The icon is set back to incident_audio_play_image once the frame animation has
            // stopped.
            activity.audioPlayImage.setImageResource(R.drawable.incident_audio_play_image);
            activity.audioPlayImage.clearAnimation();
            activity.audioPlaying = false;
        } else if (activity.urlPlaying) {
            // A comment clip ends by clearing the URL and setting the adapter to stop before
            // redrawing, so no row stays marked as playing.
            activity.playingUrl = null;
            activity.commentAdapter.setAudioUrl(activity.playingUrl);
            activity.commentAdapter.setState(CommentAdapter.PlayState.stop);
            activity.commentAdapter.notifyDataSetChanged();
            activity.urlPlaying = false;
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onRecorded(File file, long duration, String transactionId) {
    }
}
