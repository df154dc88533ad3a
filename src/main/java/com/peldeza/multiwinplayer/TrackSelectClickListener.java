/*
 * On click, lists the player's subtitle tracks in a focusable popup dropped below the anchor's
 * popup_root view, with a radio icon on the current track. Each row gets a PopupItemClickListener
 * holding that track's id and the popup. Nothing is shown when the track array is null or empty.
 */
package com.peldeza.multiwinplayer;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldeza.player.VlcPlayManager;

import org.videolan.libvlc.MediaPlayer.TrackDescription;

final class TrackSelectClickListener implements View.OnClickListener {
    final MultiWindow window;
    private final VlcPlayManager player;
    private final View anchor;

    TrackSelectClickListener(MultiWindow window, VlcPlayManager player,
                             View anchor) {
        this.window = window;
        this.player = player;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(View v) {
        TrackDescription[] spuTracks = this.player.getSpuTracks();
        if (spuTracks != null && spuTracks.length > 0) {
            int readSpuTrack = this.player.getSpuTrack();
            String[] items = new String[spuTracks.length];
            // mSelected stays -1 when no id matches getSpuTrack, so no row is marked. For example,
            // ids {-1, 2, 3} with current track 3 give mSelected 2.
            int mSelected = -1;
            for (int i = 0; i < spuTracks.length; i++) {
                items[i] = spuTracks[i].name;
                if (readSpuTrack == spuTracks[i].id) {
                    mSelected = i;
                }
            }
            // count walks the rows in step with spuTracks, so each row's name, icon and id belong
            // to the same track.
            int count = 0;
            Log.v("MultiWindow", "mSelected " + mSelected);
            LinearLayout contentLayout = new LinearLayout(this.window);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // The true flag makes the popup focusable.
            PopupWindow popup = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            for (String string : items) {
                // Each row is inflated without a parent and added to the vertical layout in track
                // order.
                View item = this.window.mLayoutInflater.inflate(R.layout.popup_list_item, null);
                contentLayout.addView(item);
                ImageView imgV = (ImageView) item.findViewById(R.id.icon);
                if (mSelected == count) {
                    imgV.setImageResource(R.drawable.abc_btn_radio_to_on_mtrl_015);
                }
                // The track id, not the row position, is handed to the listener, since ids need
                // not equal indices.
                int id = spuTracks[count].id;
                ((TextView) item.findViewById(R.id.description)).setText(string);
                item.setOnClickListener(new PopupItemClickListener(this, this.player, id, popup));
                count++;
            }
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(this.anchor.findViewById(R.id.popup_root));
        }
    }
}
