/*
 * Plays one audio file at a time through a single shared player and routes output to the speaker,
 * earpiece or wired headset. startPlayer prepares a fresh MediaPlayer synchronously, then starts
 * it on a separate thread. That thread posts START_PLAYING to the handler and reports completion
 * to the callback saved by the latest start. stopPlayer stops and releases the player and drops
 * the thread. The mode field only records the route chosen by the change methods.
 */
package com.mirirel.party.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.config.HandlerConstant;
import com.mirirel.party.ui.utils.CommonUtils;

import java.io.IOException;

public class AudioPlayer {
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;

    private Context context;

    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer = null;

    private AudioManager audioManager;
    private int mode = MODE_SPEAKER;

    private static Thread playerThread;

    private android.os.Handler handler;

    private TaskCallback callback = null;

    private AudioPlayer(Context ctx) {
        this.context = ctx;
        initManager();
    }

    public void initManager() {
        // handle route
        configureAudio();
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static AudioPlayer getInstant(Context ctx) {
        if (instance == null) {
            instance = new AudioPlayer(ctx);
        }
        return instance;
    }

    private void configureAudio() {

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 11) {
            // MODE_IN_COMMUNICATION needs API 11; older versions fall back to MODE_IN_CALL.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        // The speaker is on from construction, which matches the initial MODE_SPEAKER.
        audioManager.setSpeakerphoneOn(true);
    }

    public void startPlayer(String sFileName, TaskCallback taskCallback) {
        this.callback = taskCallback;
        try {
            // This block uses the same monitor as stop and the playback thread, so the old player
            // is released before a new one replaces it.
            synchronized (this) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(sFileName);

            // prepare blocks until the file is ready. Any failure lands in the catches below,
            // which pass null to the callback and start no thread.
            mediaPlayer.prepare();
            CommonUtils.controlBackgroudVoice(context, true);

            // PlaybackThread serves only as the Runnable of playerThread, so its run executes on
            // playerThread.
            PlaybackThread nThread = new PlaybackThread();
            // A thread is created unless one that was never started is held. stopPlayer clears it,
            // so the next start gets a fresh one.
            if (playerThread == null || playerThread.getState() != Thread.State.NEW) {
                playerThread = new Thread(nThread);
            }

            playerThread.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            taskCallback.callback(null);
        } catch (SecurityException e) {
            e.printStackTrace();
            taskCallback.callback(null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            taskCallback.callback(null);
        } catch (IOException e) {
            e.printStackTrace();
            taskCallback.callback(null);
        }

    }

    public void reStartPlaying() {
        try {
            XLog.i("AudioPlayer#restar");
            if (isPlaying()) {
                // Rewinds only while playing; a stopped or finished player is left as it is.
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
            XLog.e("AudioPlayer#reStart error:" + e.toString());
        }
    }

    /**
     * Releases and nulls the player under the lock, and returns false in every case.
     */
    public synchronized boolean stop() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        return false;
    }

    public void stopPlayer(boolean is_stop) {
        try {

            // Acts only while a thread is held; because the thread is cleared below, a second
            // stopPlayer does nothing.
            if (playerThread != null) {
                stop();

                playerThread.interrupt();
                playerThread = null;
                CommonUtils.controlBackgroudVoice(context, false);
                // Only when is_stop is true is stopCallback notified; a natural end reports
                // through callback instead.
                if (is_stop == true) {
                    callback.stopCallback(null);
                }
            }

        } catch (Exception e) {
            XLog.e("AudioPlayer#stopPlayer#" + e.getMessage());
        }
    }

    public boolean isPlaying() {

        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * setHandler must have been called before playback starts, since run sends START_PLAYING to it
     * right after start.
     */
    class PlaybackThread extends Thread {
        @Override
        public void run() {
            synchronized (AudioPlayer.this) {
                // stopPlayer may release the player before this thread runs; in that case nothing
                // starts and no message is sent.
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                handler.sendEmptyMessage(HandlerConstant.START_PLAYING);

                // The listener is set after start, so completion reaches whichever callback the
                // latest startPlayer stored.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        CommonUtils.controlBackgroudVoice(context, false);
                        callback.callback(null);
                    }
                });
            }
        }
    }

    public void setHandler(android.os.Handler vh) {

        this.handler = vh;
    }

    public int getCurrentMode() {
        // return current audio mode
        return mode;
    }

    public void changeToEarpieceMode() {

        mode = MODE_EARPIECE;
        // Earpiece mode turns the speakerphone off and raises STREAM_MUSIC to its maximum; flag 0
        // shows no volume UI.
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
    }

    public void resetPlayMode() {
        // Picks headset mode when a wired headset is plugged in, otherwise speaker mode.
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadsetMode();
        } else {
            changeToSpeakerMode();
        }
    }

    public void changeToHeadsetMode() {
        mode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerMode() {
        mode = MODE_SPEAKER;
        audioManager.setSpeakerphoneOn(true);
    }

    public boolean isHeadset() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.isWiredHeadsetOn();
    }
}
