/*
 * Seeks the player to the window's stored start position, logging it first, then reports through
 * MultiWindow.onInitialSeekDone. PlaybackProgressListener posts this after the player reports
 * video output.
 */
package com.peldeza.multiwinplayer;

import android.util.Log;

import com.peldeza.player.VlcPlayManager;

final class SeekToPositionRunnable implements Runnable {
    final PlaybackProgressListener owner;
    private final VlcPlayManager player;

    SeekToPositionRunnable(PlaybackProgressListener owner, VlcPlayManager player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public final void run() {
        Log.v("MultiWindow", "seek to  " + this.owner.window.position);
        this.player.seekTo(this.owner.window.position);
        MultiWindow.onInitialSeekDone(this.owner.window);
    }
}
