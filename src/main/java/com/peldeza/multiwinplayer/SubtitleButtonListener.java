/*
 * Click handler that reads the player's subtitle tracks and, if there are any, shows their names
 * through the dialog builder. It passes the index of the current track and a
 * SubtitleSelectCallback holding the same track array, and that callback applies the chosen track.
 */
package com.peldeza.multiwinplayer;

import android.util.Log;
import android.view.View;

import org.videolan.libvlc.MediaPlayer.TrackDescription;

final class SubtitleButtonListener implements View.OnClickListener
{
    final FullScreenPlayerActivity activity;

    SubtitleButtonListener(final FullScreenPlayerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        final TrackDescription[] spuTracks = this.activity.player.getSpuTracks();
        // A null or empty track list makes the click do nothing.
        if (spuTracks != null && spuTracks.length > 0)
        {
            final int mCurrent = this.activity.player.getSpuTrack();
            int mSelected = -1;
            final String[] names = new String[spuTracks.length];
            for (int i = 0; i < spuTracks.length; ++i)
            {
                names[i] = spuTracks[i].name;
                // Names and tracks share indices, so the match index also marks the right row:
                // with ids -1, 3 and 5 and current id 3, mSelected becomes 1; if no id matches, it
                // stays -1.
                if (mCurrent == spuTracks[i].id)
                {
                    mSelected = i;
                }
            }
            Log.v("FullScreenPlayerActivity", "mSelected " + mSelected);
            new com.afollestad.materialdialogs.h(this.activity).a(R.string.dlg_title_subtitles)
                    .a(names).a(mSelected, new SubtitleSelectCallback(this, spuTracks)).f()
                    .show();
        }
    }
}
