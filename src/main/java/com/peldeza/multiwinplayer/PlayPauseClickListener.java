/*
 * Click listener for the full-screen play/pause button. It asks the activity's player whether it
 * is playing, pauses or resumes it accordingly, and sets the button's icon to the opposite action.
 */
package com.peldeza.multiwinplayer;

import android.view.View;
import android.widget.ImageView;

/**
 * Switches between pause and resume, depending on whether the player is playing at the moment of
 * the tap.
 */
final class PlayPauseClickListener implements View.OnClickListener {
    final FullScreenPlayerActivity activity;
    private final ImageView icon;

    PlayPauseClickListener(FullScreenPlayerActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        // The live state is read on every tap, so the icon follows the player even if playback
        // stopped by itself.
        if (this.activity.player.isPlaying()) {
            this.activity.player.pausePlayback();
            // The icon shows the action the next tap will perform.
            this.icon.setImageResource(R.drawable.ic_play);
            return;
        }
        this.activity.player.resumePlayback();
        this.icon.setImageResource(R.drawable.ic_pause);
    }
}
