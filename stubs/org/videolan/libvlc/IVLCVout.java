/*
 * Stand-in for org.videolan.libvlc.IVLCVout, the video output of a MediaPlayer; only the members
 * the app calls. MediaPlayer's stand-in implements it.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
                int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoSurfaceView);

    void setSubtitlesView(SurfaceView subtitlesSurfaceView);

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void attachViews();

    void detachViews();
}
