/*
 * On click, opens MainMultiWinActivity from the full-screen player activity.
 */
package com.peldeza.multiwinplayer;

import android.content.Intent;
import android.view.View;

final class MainActivityClickListener implements View.OnClickListener {
    final FullScreenPlayerActivity activity;

    MainActivityClickListener(FullScreenPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, MainMultiWinActivity.class);
        // The activity is started as a new task, and the player activity is not finished, unlike
        // in MultiWindowClickListener.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
