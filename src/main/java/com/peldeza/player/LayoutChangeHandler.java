package com.peldeza.player;

import android.view.View;

/**
 * Registered on the parent layout: each layout change asks uiHandler to fit the video again
 * (message 0, MessageHandler).
 */
final class LayoutChangeHandler implements View.OnLayoutChangeListener {

	private final VlcPlayManager that;

	LayoutChangeHandler(VlcPlayManager that) {
		this.that = that;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		that.uiHandler.sendEmptyMessage(0);
	}
}
