/*
 * Records microphone audio to an AMR-NB file in a per-session temp directory, and stops the system
 * player while recording. startRecording stops the system player, makes a directory named by the
 * start time and configures and starts a MediaRecorder. stopRecording stops and releases the
 * recorder, restores the system player and computes the duration in whole seconds. saveRecording
 * then passes the file, duration and path to the listener's onRecorded. startTime and
 * durationSeconds carry state between these steps, with -1 meaning nothing to save. The alias
 * methods forward to these three.
 */
package cn.dorlavik.tingshuo.android.mobile.player;

import android.content.Context;
import android.media.MediaRecorder;

import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder extends PlayerBase {
    private static final String TAG = "RecordingUtil";

    private String outputPath;
    File voiceFile, sessionDir;

    private long startTime, durationSeconds;

    private MediaRecorder recorder;

    private Object tag;

    public VoiceRecorder(Context context) {
        super(context);
    }

    /**
     * 开始录制声音
     */
    public void startRecording() {
        // Saves the system player's stream and position, so they can be restored when recording
        // ends or fails.
        pauseSystemPlayer();
        startTime = System.currentTimeMillis();

        // The name is FileUtils.tmpDir with the millisecond start time appended, so each recording
        // gets its own folder.
        sessionDir = new File(FileUtils.tmpDir + startTime);
        if (!sessionDir.exists()) {
            sessionDir.mkdirs();
        }

        outputPath = FileUtils.tmpDir + startTime + "/voicetmp.amr";
        voiceFile = new File(outputPath);

        if (voiceFile.exists()) {
            voiceFile.delete();
        }

        // 录制声音
        try {
            if (recorder != null) {
                // Reset returns a reused recorder to its initial state. A failure is reported
                // through notifyStopped, but setup goes on.
                recorder.reset();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "" + e.toString());
            notifyStopped();
        }
        // Created only once. Source, format and encoder must be set before setOutputFile and
        // prepare, so a reset recorder gets them again.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        try {
            // A prepare failure is reported, and start is still attempted afterwards.
            recorder.prepare();
        } catch (IOException e) {
            Logger2.error(TAG, "prepare() failed");
            notifyStopped();
        }
        try {
            recorder.start();
        } catch (Exception e) {
            Logger2.error(TAG, "start() failed");
            e.printStackTrace();
            notifyStopped();
        }
    }

    /**
     * 停止录制并计算时长
     */
    public void stopRecording() {
        try {
            if (recorder != null) {
                try {
                    // The finally block releases and clears the recorder even when stop throws;
                    // the exception then reaches the outer catch.
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
                // Reached only when stop succeeded.
                notifyResumed();
            }
            if (startTime != -1) {
                // Truncated to whole seconds: a 3,700 ms recording gives 3.
                durationSeconds = (System.currentTimeMillis() - startTime) / 1000;
            }
        } catch (Exception e) {
            // Marks nothing to save, so a later saveRecording returns without notifying.
            startTime = -1;
            durationSeconds = 0;
            Logger2.error(TAG, "" + e.toString());
            notifyStopped();
        }
    }

    public void saveRecording() {
        if (startTime == -1) {
            // nothing to save
            return;
        }

        // The listener hears of the recording only if the output file exists. The state is cleared
        // either way, so a repeat call returns early.
        if (new File(outputPath).exists()) {
            notifyRecorded(voiceFile, durationSeconds, outputPath);
        }

        startTime = -1;
        durationSeconds = 0;
    }

    /**
     * The screens hand their recording callback in here, so it becomes the listener too.
     */
    public void setTag(PlaybackCallbacks tag) {
        this.tag = tag;
        setListener(tag);
    }

    public Object getTag() {
        return this.tag;
    }

    /*
     * The names the screens call these by. PlayerBase's saveAndStopSystemPlayer and
     * restoreSystemPlayer are private to it, so these do not override them.
     */
    public void saveAndStopSystemPlayer() {
        startRecording();
    }

    public void start() {
        startRecording();
    }

    public void restoreSystemPlayer() {
        stopRecording();
    }

    public void stop() {
        stopRecording();
    }

    public void stopRecord() {
        stopRecording();
    }

    public void commit() {
        saveRecording();
    }

    public void finishRecording() {
        saveRecording();
    }

    /**
     * stopRecording already releases the recorder; this frees one that was never stopped.
     */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void deleteRecording() {
        // voiceFile is set only by startRecording and points at the latest session's file.
        if (voiceFile.exists()) {
            voiceFile.delete();
        }
    }
}
