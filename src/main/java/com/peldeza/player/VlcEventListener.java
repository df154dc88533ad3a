/*
 * Forwards each libVLC media player event type to the manager's callback, then handles end, start
 * and position changes. End of media stops playback through the manager before onEnd is called,
 * and is reported at most once until the next Playing event. Progress is reported at most once per
 * second, as the player's length and current time.
 */
package com.peldeza.player;

import android.util.Log;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.EventListener;
import org.videolan.libvlc.VLCEvent;

final class VlcEventListener implements EventListener {

	private static final String TAG = "VLCPlayManager";

	private final VlcPlayManager manager;
	private long lastProgressTime, lastLength;
	private boolean endReported;

	VlcEventListener(VlcPlayManager manager) {
		this.manager = manager;
		lastProgressTime = 0L;
		endReported = false;
	}

	@Override
	public void onEvent(VLCEvent event) {
		MediaPlayer.Event vlcEvent = (MediaPlayer.Event) event;

		if (manager.callback != null) {
			manager.callback.onEvent(vlcEvent.type);
		}
		switch (vlcEvent.type) {
			case MediaPlayer.Event.EndReached:
				// Duplicate EndReached events are dropped until a Playing event resets the flag.
				if (endReported) break;
				endReported = true;
				Log.v(TAG, "Event EndReached: " + manager.mediaUri);
				// Stops the player before onEnd, so the callback sees playback already
				// stopped.
				manager.stopPlayback();
				if (manager.callback != null) {
					manager.callback.onEnd();
				}
				break;
			case MediaPlayer.Event.Playing:
				lastLength = manager.mediaPlayer.getLength();
				endReported = false;
				break;
			case MediaPlayer.Event.PositionChanged:
				long now = System.currentTimeMillis();
				// report progress at most once per second
				if (manager.callback != null) {
					// lastProgressTime starts at 0, so the first PositionChanged always reports; a
					// second one 400 ms later is skipped.
					if ((now - lastProgressTime) >= 1000) {
						lastProgressTime = now;
						manager.callback.onProgress(manager.mediaPlayer.getLength(), manager.mediaPlayer.getTime());
					}
				}
			default:
				break;
		}
	}
}
