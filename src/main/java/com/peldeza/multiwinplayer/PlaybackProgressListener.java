/*
 * Feeds one player's callbacks into the window. onProgress writes the formatted position and
 * duration texts and sizes the seek bar. onEvent schedules the pending start seek once video
 * output appears. onEnd either restarts the same media or asks the window to close the slot at
 * index, which names the player this listener serves.
 */
package com.peldeza.multiwinplayer;

import android.widget.SeekBar;
import android.widget.TextView;

import com.peldeza.player.PlaybackCallback;
import com.peldeza.player.VlcPlayManager;

import org.videolan.libvlc.MediaPlayer;

final class PlaybackProgressListener implements PlaybackCallback {
    final MultiWindow window;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private final VlcPlayManager player;
    private final int index;

    PlaybackProgressListener(MultiWindow window, TextView positionText,
                             TextView durationText, SeekBar seekBar, VlcPlayManager player,
                             int index) {
        this.window = window;
        this.positionText = positionText;
        this.durationText = durationText;
        this.seekBar = seekBar;
        this.player = player;
        this.index = index;
    }

    @Override
    public final void onEnd() {
        // With repeat on, playback restarts instead of closing; RepeatToggleClickListener flips
        // this flag.
        if (this.player.repeat) {
            this.player.startPlayback();
        } else {
            this.window.close(this.index);
        }
    }

    @Override
    public final void onEvent(int event) {
        // Restore the pending start position once the player reports its video output
        if (this.window.position > 0 && event == MediaPlayer.Event.Vout) {
            // The seek runs 100 ms after the Vout event, on the window's handler, through
            // SeekToPositionRunnable.
            this.window.handler.postDelayed(new SeekToPositionRunnable(this, this.player), 100);
        }
    }

    @Override
    public final void onProgress(long duration, long position) {
        String pos = VlcPlayManager.formatTime(position);
        // Any minus sign that formatTime puts in the position text is stripped before display.
        this.positionText.setText(pos.replace("-", ""));
        this.durationText.setText(VlcPlayManager.formatTime(duration));
        // The bar's maximum is the raw duration, so progress maps one to one onto position. The
        // bar is enabled only once the first progress report arrives.
        this.seekBar.setMax((int) duration);
        this.seekBar.setProgress((int) position);
        this.seekBar.setEnabled(true);
    }
}
