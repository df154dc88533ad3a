package com.peldeza.multiwinplayer;

import android.util.Log;

/**
 * Seeks the activity's player to its stored position and clears it; it runs from the handler after
 * the delay.
 */
final class SeekToPositionTask implements Runnable
{
    final PlaybackEventListener parent;

    SeekToPositionTask(final PlaybackEventListener parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        Log.v("FullScreenPlayerActivity", "seek to  " + this.parent.activity.position);
        this.parent.activity.player.seekTo(this.parent.activity.position);
        // The start position is sought once, so a resume or a repeat does not go back to it.
        this.parent.activity.position = 0L;
    }
}
