/*
 * One instance per popup row, created by TrackSelectClickListener with the row's track id and the
 * popup it belongs to.
 */
package com.peldeza.multiwinplayer;

import android.view.View;
import android.widget.PopupWindow;

import com.peldeza.player.VlcPlayManager;

/**
 * A row of the subtitle popup: selects its track and closes the popup.
 */
final class PopupItemClickListener implements View.OnClickListener {
    final TrackSelectClickListener parent;
    private final VlcPlayManager player;
    private final int trackId;
    private final PopupWindow popup;

    PopupItemClickListener(TrackSelectClickListener parent, VlcPlayManager player, int trackId,
                           PopupWindow popup) {
        this.parent = parent;
        this.player = player;
        this.trackId = trackId;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // The track is set before dismiss, so reopening the popup shows this row as the marked
        // one.
        this.player.setSpuTrack(this.trackId);
        this.popup.dismiss();
    }
}
