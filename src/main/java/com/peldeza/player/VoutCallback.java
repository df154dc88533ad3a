package com.peldeza.player;

import android.util.Log;

import org.videolan.libvlc.IVLCVout;

/**
 * Stores the latest frame geometry from libVLC. MessageHandler waits for videoWidth and
 * videoHeight to be nonzero.
 */
final class VoutCallback implements IVLCVout.Callback {

	private static final String TAG = "VLCPlayManager";

	private final VlcPlayManager that;

	VoutCallback(VlcPlayManager that) {
		this.that = that;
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

		that.videoWidth  = width;
		that.videoHeight = height;
		that.visibleWidth = visibleWidth;
		that.visibleHeight= visibleHeight;
		that.sarNum       = sarNum;
		that.sarDen       = sarDen;

	}
}
