/*
 * Flips the player's repeat flag on click and swaps the icon to match the new state.
 */
package com.peldeza.multiwinplayer;

import android.view.View;
import android.widget.ImageView;

final class RepeatToggleClickListener implements View.OnClickListener {
    final FullScreenPlayerActivity activity;
    private final ImageView icon;

    RepeatToggleClickListener(FullScreenPlayerActivity activity,
                              ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        // Flips the repeat flag that PlaybackEventListener.onEnd reads when a track finishes.
        this.activity.player.repeat = !this.activity.player.repeat;
        // The icon is picked from the flag's new value, so icon and flag stay in step however
        // often it is tapped. MultiWindowClickListener later passes this flag on as key_repeat.
        this.icon.setImageResource(this.activity.player.repeat ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off);
    }
}
