/*
 * Tracks one MediaPlayer; stopPlay stops and releases it, then nulls it, so isPlaying then reports
 * false and a second stopPlay does nothing.
 */
package com.pelridor.xchat_core.audio;

import android.media.MediaPlayer;

/** Plays a voice clip with the platform's MediaPlayer. */
public class AudioPlayAndRecordManager {
    private MediaPlayer player;

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlay() {
        if (player == null) return;
        player.stop();
        player.release();
        player = null;
    }
}
