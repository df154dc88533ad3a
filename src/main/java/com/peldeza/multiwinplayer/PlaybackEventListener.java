/*
 * Player callback for the full-screen activity. It mirrors each progress report into the two time
 * labels and the seek bar, and at the end of playback it restarts or closes. Once video output
 * appears, it schedules a one-time seek to the activity's saved start position through
 * SeekToPositionTask, which then clears that position.
 */
package com.peldeza.multiwinplayer;

import android.widget.SeekBar;
import android.widget.TextView;

import com.peldeza.player.PlaybackCallback;
import com.peldeza.player.VlcPlayManager;

import org.videolan.libvlc.MediaPlayer;

final class PlaybackEventListener implements PlaybackCallback
{
    final FullScreenPlayerActivity activity;
    private final TextView positionLabel;
    private final TextView durationLabel;
    private final SeekBar seekBar;

    PlaybackEventListener(final FullScreenPlayerActivity activity, final TextView positionLabel,
            final TextView durationLabel, final SeekBar seekBar)
    {
        super();
        this.activity = activity;
        this.positionLabel = positionLabel;
        this.durationLabel = durationLabel;
        this.seekBar = seekBar;
    }

    @Override
    public final void onEnd()
    {
        // With player.repeat set, playback restarts at the end; otherwise the activity closes.
        if (this.activity.player.repeat)
        {
            this.activity.player.startPlayback();
        }
        else
        {
            this.activity.finish();
        }
    }

    @Override
    public final void onEvent(final int event)
    {
        // Seek to the saved position once the player reports its video output
        if (this.activity.position > 0L && event == MediaPlayer.Event.Vout)
        {
            // The 100 ms delay on the activity's handler runs the seek after this callback has
            // returned; since SeekToPositionTask resets position to 0, later Vout events schedule
            // nothing more.
            this.activity.handler.postDelayed(new SeekToPositionTask(this), 100L);
        }
    }

    @Override
    public final void onProgress(final long duration, final long position)
    {
        final String time = VlcPlayManager.formatTime(position);
        // Any '-' characters are stripped from the formatted position before it is shown.
        this.positionLabel.setText(time.replace("-", ""));
        this.durationLabel.setText(VlcPlayManager.formatTime(duration));
        // The raw duration and position, cast to int, become the bar's max and progress, and the
        // max is reset on every report.
        this.seekBar.setMax((int) duration);
        this.seekBar.setProgress((int) position);
        // SeekBarListener disables its bar when a drag ends; if that is this bar, the next
        // progress report enables it again.
        this.seekBar.setEnabled(true);
    }
}
