/*
 * When run, opens MainMultiWinActivity from the MultiWindow as a new task, so the launch can be
 * posted on a handler.
 */
package com.peldeza.multiwinplayer;

import android.content.Intent;

final class StartMainActivityRunnable implements Runnable {
    final MultiWindow window;

    StartMainActivityRunnable(MultiWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(this.window, MainMultiWinActivity.class);
        // Same target and flag as MainActivityClickListener, but the window is the starting
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.window.startActivity(intent);
    }
}
