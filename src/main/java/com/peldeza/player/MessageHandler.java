/*
 * Resizes the video surface, and the subtitle surface when present, to fit its parent layout at
 * the video's aspect ratio when message 0 arrives on the main looper. It reads the size fields
 * that VoutCallback writes into the shared VlcPlayManager and, while those are still zero,
 * re-posts message 0 every 500 ms until they are set.
 */
package com.peldeza.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

final class MessageHandler implements Handler.Callback {

	private static final String TAG = "VLCPlayManager";

	private final VlcPlayManager manager;

	MessageHandler(VlcPlayManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A zero product means no layout has been reported yet; removing pending 0 messages
			// first keeps only one retry queued.
			if (manager.videoWidth * manager.videoHeight == 0) {
				manager.uiHandler.removeMessages(0);
				// wait until the video size is known
				manager.uiHandler.sendEmptyMessageDelayed(0, 500);
			} else if (manager.autoResize && manager.videoWidth * manager.videoHeight > 1) {

				Log.v(TAG, "changeSurfaceLayout  : ");
				// get container size

				int w = manager.parentLayout.getMeasuredWidth();
				int h = manager.parentLayout.getMeasuredHeight();

				// get video size
				int mVideoWidth = manager.videoWidth;
				int mVideoHeight = manager.videoHeight;
				
				float videoAR = (float) mVideoWidth / (float) mVideoHeight;
				float screenAR = (float) w / (float) h;

				// Fits the video inside the container: a video wider than the container keeps the
				// width and shrinks the height, otherwise it keeps the height. E.g. a 640x480
				// video (about 1.33) in a 1920x1080 container (about 1.78) keeps h=1080 and gives
				// w=1440.
				if (screenAR < videoAR)
					h = (int) (w / videoAR);
				else
					w = (int) (h * videoAR);
				
				// set display size
				ViewGroup.LayoutParams lp = manager.videoSurface.getLayoutParams();
				lp.width = w;
				lp.height = h;
				manager.videoSurface.setLayoutParams(lp);
				if (manager.subtitleSurface != null) {
					manager.subtitleSurface.setLayoutParams(lp);
				}

				manager.videoSurface.invalidate();
				if (manager.subtitleSurface != null) {
					manager.subtitleSurface.invalidate();
				}
			}
			break;
		default:
			break;
		}
		return true; // consume msg
	}
}
