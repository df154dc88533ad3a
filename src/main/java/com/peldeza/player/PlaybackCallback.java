/*
 * Receives playback notifications: every raw event type, throttled progress, and the end of media.
 */
package com.peldeza.player;

public interface PlaybackCallback {

	public void onEnd();

	public void onProgress(long length, long time);

	public void onEvent(int type);

}
