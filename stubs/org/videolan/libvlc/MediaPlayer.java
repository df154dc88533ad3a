/*
 * Stand-in for org.videolan.libvlc.MediaPlayer. The real engine is native code that can't run on
 * the JVM: this one decodes nothing and opens no file or stream; it only keeps a playing media's
 * clock on the main looper, so that Robolectric can advance it. Only the members the app calls.
 * Every media lasts LENGTH (60 s) and has FRAME_WIDTH x FRAME_HEIGHT (640x360) frames.
 * play() fires Playing then Vout; while playing, PositionChanged fires every 500 ms; at LENGTH
 * playing stops and EndReached fires; stop() stops it all and the next play() starts at 0;
 * after release() play() does nothing.
 * Each subtitle file becomes one track (a new id, its file name as name); -1 is no track.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static final long LENGTH = 60000L;
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 360;
    private static final long TICK = 500L;

    public static class Event extends VLCEvent {
        public static final int Playing = 0x104;
        public static final int EndReached = 0x109;
        public static final int PositionChanged = 0x10c;
        public static final int Vout = 0x112;

        Event(int type) {
            super(type);
        }
    }

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private final List<TrackDescription> spuTracks = new ArrayList<>();
    private final Runnable tick = this::tick;
    private int spuTrack = -1;
    private Media media;
    private EventListener listener;
    private boolean playing;
    // the media time when the clock last (re)started, and the uptime at that moment
    private long startTime;
    private long startClock;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /**
     * Starts only a clock on the main looper, unlike LibVLC, which decodes and plays the media.
     */
    public void play() {
        if (playing || media == null) {
            return;
        }
        playing = true;
        setTime(0);
        handler.post(() -> {
            fire(Event.Playing);
            fire(Event.Vout);
        });
        handler.postDelayed(tick, TICK);
    }

    public void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Stops it for good: it drops its media, so play() does nothing after. */
    public void release() {
        stop();
        media = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Every media reports the fixed LENGTH, unlike LibVLC, where the length comes from the media
     * itself.
     */
    public long getLength() {
        return media == null ? 0 : LENGTH;
    }

    public long getTime() {
        return playing ? Math.min(LENGTH, startTime + SystemClock.uptimeMillis() - startClock) : 0;
    }

    public void setTime(long time) {
        startTime = time;
        startClock = SystemClock.uptimeMillis();
    }

    private void tick() {
        if (getTime() >= LENGTH) {
            playing = false;
            fire(Event.EndReached);
            return;
        }
        fire(Event.PositionChanged);
        handler.postDelayed(tick, Math.min(TICK, LENGTH - getTime()));
    }

    private void fire(int type) {
        if (listener != null) {
            listener.onEvent(new Event(type));
        }
    }

    public void setSubtitleFile(String path) {
        spuTracks.add(new TrackDescription(spuTracks.size() + 1, new File(path).getName()));
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks.toArray(new TrackDescription[0]);
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public void setSpuTrack(int id) {
        spuTrack = id;
    }

    private final class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();

        /**
         * Ignores the view, unlike LibVLC, which draws the video onto it.
         */
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews() {
            handler.post(() -> {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfacesCreated(this);
                    // Always reports a fixed FRAME_WIDTH x FRAME_HEIGHT layout, unlike LibVLC,
                    // which reports the decoded video's own size.
                    callback.onNewLayout(this, FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT, 1, 1);
                }
            });
        }

        @Override
        public void detachViews() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }
    }
}
