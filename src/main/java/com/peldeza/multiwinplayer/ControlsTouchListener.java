/*
 * Toggles a controls view on each finger lift and reschedules a delayed hide on the shared
 * handler, so the controls vanish two seconds after the latest tap unless another tap comes first.
 */
package com.peldeza.multiwinplayer;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener {
    final MultiWindow window;
    private final View controls;
    private final Handler handler;
    private final Runnable hideRunnable;

    ControlsTouchListener(MultiWindow window, View controls, Handler handler,
                          Runnable hideRunnable) {
        this.window = window;
        this.controls = controls;
        this.handler = handler;
        this.hideRunnable = hideRunnable;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A tap toggles the controls once, when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.controls.setVisibility(this.controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            this.handler.removeCallbacks(this.hideRunnable);
            // Removing any pending hide first keeps only one queued, so the 2000 ms countdown
            // restarts from this tap.
            this.handler.postDelayed(this.hideRunnable, 2000);
        }
        // Returning true consumes every event, including ACTION_DOWN, so the rest of the gesture
        // and its ACTION_UP keep reaching this listener.
        return true;
    }
}
