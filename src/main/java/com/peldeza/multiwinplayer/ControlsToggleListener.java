/*
 * Touch listener for the full-screen player that, on each finger lift, flips the visibility of the
 * top and bottom bars and restarts a 2000 ms countdown on the shared Handler before hideTask runs,
 * so hideTask runs two seconds after the last tap.
 */
package com.peldeza.multiwinplayer;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class ControlsToggleListener implements View.OnTouchListener
{
    final FullScreenPlayerActivity activity;
    private final View topBar;
    private final View bottomBar;
    private final Handler handler;
    private final Runnable hideTask;

    ControlsToggleListener(final FullScreenPlayerActivity activity, final View topBar,
            final View bottomBar, final Handler handler, final Runnable hideTask)
    {
        super();
        this.activity = activity;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.handler = handler;
        this.hideTask = hideTask;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        // Only ACTION_UP acts, so one tap toggles the bars once instead of on both the press and
        // the release.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.topBar
                    .setVisibility(this.topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            this.bottomBar
                    .setVisibility(this.bottomBar.getVisibility() != View.VISIBLE ? View.VISIBLE
                            : View.GONE);
            // Removing any pending run first keeps at most one hideTask scheduled; without it,
            // quick taps would queue several.
            this.handler.removeCallbacks(this.hideTask);
            this.handler.postDelayed(this.hideTask, 2000L);
        }
        // Returning true consumes the whole gesture, including ACTION_DOWN, which is what lets the
        // later ACTION_UP reach this listener.
        return true;
    }
}
