package com.peldeza.player;

import android.util.Log;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.EventListener;
import org.videolan.libvlc.VLCEvent;

/**
 * Forwards every event type to the callback first, then handles end of media, start of playback
 * and progress.
 */
final class VlcEventListener implements EventListener {

	private static final String TAG = "VLCPlayManager";

	private final VlcPlayManager that;
	private long lastProgressTime, lastLength;
	private boolean endReported;

	VlcEventListener(VlcPlayManager that) {
		this.that = that;
		lastProgressTime = 0L;
		endReported = false;
	}

	@Override
	public void onEvent(VLCEvent event) {
		MediaPlayer.Event vlcEvent = (MediaPlayer.Event) event;

		if (that.callback != null) {
			that.callback.onEvent(vlcEvent.type);
		}
		switch (vlcEvent.type) {
			case MediaPlayer.Event.EndReached:
				// Repeated EndReached events are ignored until a Playing event clears the flag.
				if (endReported) break;
				endReported = true;
				Log.v(TAG, "Event EndReached: " + that.mediaUri);
				// Stops and releases the player before onEnd, so the callback sees playback
				// already stopped.
				that.stopPlayback();
				if (that.callback != null) {
					that.callback.onEnd();
				}
				break;
			case MediaPlayer.Event.Playing:
				lastLength = that.mediaPlayer.getLength();
				endReported = false;
				break;
			case MediaPlayer.Event.PositionChanged:
				long now = System.currentTimeMillis();
				// report progress at most once per second
				if (that.callback != null) {
					// Reports at most once per second, e.g. events at 0, 400 and 1000 ms report at
					// 0 and 1000.
					if ((now - lastProgressTime) >= 1000) {
						lastProgressTime = now;
						that.callback.onProgress(that.mediaPlayer.getLength(), that.mediaPlayer.getTime());
					}
				}
			default:
				break;
		}
	}
}
