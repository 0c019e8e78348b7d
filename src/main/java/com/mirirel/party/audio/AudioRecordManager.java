package com.mirirel.party.audio;

import android.media.MediaRecorder;

import cn.droidlover.xdroidmvp.log.XLog;

import java.io.File;

/**
 * Records voice messages from the microphone, one AMR file per recording in the voice folder.
 */
public class AudioRecordManager {

    private static AudioRecordManager instance;

    private MediaRecorder recorder;
    private String vocDir;
    private String currentFilePath;
    private boolean isPrepared;
    private AudioStageListener listener;

    private AudioRecordManager(String vocDir) {
        this.vocDir = vocDir;
    }

    /**
     * The folder of the first call is kept; setVocDir changes it later.
     */
    public static synchronized AudioRecordManager getInstance(String vocDir) {
        if (instance == null) {
            instance = new AudioRecordManager(vocDir);
        }
        return instance;
    }

    /**
     * wellPrepared: recording has started. recordFinish: a recording was kept (see release).
     */
    public interface AudioStageListener {
        void wellPrepared();

        void recordFinish();
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        this.listener = listener;
    }

    public void setVocDir(String vocDir) {
        this.vocDir = vocDir;
    }

    /**
     * Starts recording into a new file. If the recorder cannot start, nothing is told and
     * isPrepared stays false.
     */
    public void prepareAudio() {
        try {
            File dir = new File(vocDir);
            dir.mkdirs();
            currentFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            isPrepared = true;
            if (listener != null) {
                listener.wellPrepared();
            }
        } catch (Exception e) {
            XLog.e("AudioRecordManager#prepareAudio#" + e.toString());
            stop();
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * Loudness since the last call, scaled to 1..maxLevel+1.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                XLog.e("AudioRecordManager#getVoiceLevel#" + e.toString());
            }
        }
        return 1;
    }

    /**
     * Stops and keeps the file, then tells recordFinish.
     */
    public void release() {
        stop();
        if (listener != null) {
            listener.recordFinish();
        }
    }

    /**
     * Stops and deletes the file.
     */
    public void cancel() {
        stop();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    private void stop() {
        isPrepared = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the file is then empty.
                XLog.e("AudioRecordManager#stop#" + e.toString());
            }
            recorder.release();
            recorder = null;
        }
    }
}
