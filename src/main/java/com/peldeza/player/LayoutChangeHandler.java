/*
 * Layout listener that holds the VlcPlayManager and, on a real size change, sends message 0 to its
 * uiHandler.
 */
package com.peldeza.player;

import android.view.View;

/**
 * Registered on the parent layout: when its size changes, uiHandler is asked to fit the video
 * again (message 0, MessageHandler). A layout of the same size sends nothing, so the fit, which
 * lays the surfaces out again, doesn't call itself.
 */
final class LayoutChangeHandler implements View.OnLayoutChangeListener {

	private final VlcPlayManager manager;

	LayoutChangeHandler(VlcPlayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		// Only sizes are compared: a move such as left 0→100 with right 300→400 keeps width 300
		// and sends nothing.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			manager.uiHandler.sendEmptyMessage(0);
		}
	}
}
