/*
 * Receives libVLC video output notifications and copies each new layout's frame size, visible size
 * and sample aspect ratio into the manager's fields, where MessageHandler later reads the width
 * and height to size the surfaces. Surface creation and destruction are only logged.
 */
package com.peldeza.player;

import android.util.Log;

import org.videolan.libvlc.IVLCVout;

final class VoutCallback implements IVLCVout.Callback {

	private static final String TAG = "VLCPlayManager";

	private final VlcPlayManager manager;

	VoutCallback(VlcPlayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSurfacesCreated(IVLCVout vlcVout) {
		Log.v(TAG, "onSurfacesCreated ");
	}

	@Override
	public void onSurfacesDestroyed(IVLCVout vlcVout) {
		Log.v(TAG, "onSurfacesDestroyed ");
	}

	@Override
	public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

		manager.videoWidth  = width;
		manager.videoHeight = height;
		manager.visibleWidth = visibleWidth;
		manager.visibleHeight= visibleHeight;
		manager.sarNum       = sarNum;
		manager.sarDen       = sarDen;

	}
}
