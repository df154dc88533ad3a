/*
 * Callback that sets the player's subtitle track to the id at index which in the array it was
 * built with, so which must index that array as the names list did; it then calls dismiss on the
 * passed object.
 */
package com.peldeza.multiwinplayer;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.k;

import org.videolan.libvlc.MediaPlayer.TrackDescription;

final class SubtitleSelectCallback implements k
{
    final SubtitleButtonListener parent;
    private final TrackDescription[] tracks;

    SubtitleSelectCallback(final SubtitleButtonListener parent,
            final TrackDescription[] descriptions)
    {
        super();
        this.parent = parent;
        this.tracks = descriptions;
    }

    @Override
    public final void a(final d dialog, final int which)
    {
        this.parent.activity.player.setSpuTrack(this.tracks[which].id);
        dialog.dismiss();
    }
}
