package com.mirirel.party.audio;

/**
 * Receives playback outcomes from AudioPlayer; every shown call passes null.
 */
public interface TaskCallback {

    void callback(Object result);

    void startCallback(Object result);

    void stopCallback(Object result);
}
