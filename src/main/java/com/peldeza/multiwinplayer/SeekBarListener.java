/*
 * Seek bar listener for the full-screen player that turns one drag into a single seek. A drag
 * counts only if the player exists and is playing when the touch starts. During the drag the
 * latest user progress is kept in pendingPosition. When the touch ends, the bar is disabled and
 * the player seeks to that value if it is still playing.
 */
package com.peldeza.multiwinplayer;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final FullScreenPlayerActivity activity;
    private final SeekBar seekBar;
    /**
     * Holds the last user progress from a drag; it starts at 0 and is not cleared when a drag
     * ends.
     */
    private long pendingPosition;
    /**
     * True only between a touch that started during playback and the end of that touch.
     */
    private boolean tracking;

    SeekBarListener(final FullScreenPlayerActivity activity, final SeekBar seekBar)
    {
        super();
        this.activity = activity;
        this.seekBar = seekBar;
        this.tracking = false;
        this.pendingPosition = 0L;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekbar, final int progress,
            final boolean fromUser)
    {
        // Only the user's own moves are recorded, during a drag that began while playing; the
        // progress updates that set the bar meanwhile are not.
        if (this.tracking && fromUser)
        {
            this.pendingPosition = progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar)
    {
        if (this.activity.player != null && this.activity.player.isPlaying())
        {
            this.tracking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar)
    {
        if (this.tracking)
        {
            // If playback stopped during the drag, the bar is still disabled and tracking still
            // ends, but no seek is made.
            this.seekBar.setEnabled(false);
            this.tracking = false;
            if (this.activity.player != null && this.activity.player.isPlaying())
            {
                this.activity.player.seekTo(this.pendingPosition);
            }
        }
    }
}
