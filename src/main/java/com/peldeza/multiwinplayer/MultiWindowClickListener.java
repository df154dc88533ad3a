/*
 * Hands playback from the full-screen activity to a MultiWindow by packing the media URI, current
 * position, repeat flag and subtitle info into a Bundle. It passes the Bundle to
 * MultiWindow.launchWindow and then finishes the activity.
 */
package com.peldeza.multiwinplayer;

import android.os.Bundle;
import android.view.View;

final class MultiWindowClickListener implements View.OnClickListener {
    final FullScreenPlayerActivity activity;

    MultiWindowClickListener(FullScreenPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bundle b = new Bundle();
        long pos = this.activity.player.getTime();
        b.putString("key_uri", this.activity.intent.getDataString());
        // Only positions above 5000 are passed on: at 3200 the key is left out, while at 7400 it
        // is included.
        if (pos > 5000) {
            b.putLong("key_position", pos);
        }
        b.putBoolean("key_repeat", this.activity.player.repeat);
        // Subtitle data is sent only when both the folder and the path array are set, and never
        // one without the other.
        if (this.activity.subsPaths != null && this.activity.subsFolder != null) {
            b.putString("subsfolder", this.activity.subsFolder);
            b.putStringArray("subspath", this.activity.subsPaths);
        }
        MultiWindow.launchWindow(this.activity, b);
        this.activity.finish();
    }
}
