/*
 * When run, sets the held view to GONE, so it can be posted on a Handler with a delay to hide that
 * view.
 */
package com.peldeza.multiwinplayer;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final MultiWindow window;
    private final View view;

    HideViewRunnable(MultiWindow window, View view) {
        this.window = window;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }
}
