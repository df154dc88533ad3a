/*
 * A StandOutWindow service in which each window id owns one VlcPlayManager. The player is kept in
 * players from createAndAttachView until close removes and releases it. createAndAttachView
 * inflates the layout, reads the bundle's extras, starts playback and wires the controls. Full
 * screen, open and close act through close(id) and runnables posted to the main-looper handler.
 * position is one field shared by all windows.
 */
package com.peldeza.multiwinplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldeza.player.VlcPlayManager;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Floating windows, each playing the media of the bundle it was launched with.
 */
public class MultiWindow extends StandOutWindow
{
    final Handler handler = new Handler(Looper.getMainLooper());
    LayoutInflater mLayoutInflater;
    /**
     * The pending start position of the window launched last; onInitialSeekDone clears it.
     */
    long position;
    /**
     * Keyed by window id; an entry is present only while its window is open and its player
     * unreleased.
     */
    private final SparseArray<VlcPlayManager> players = new SparseArray<VlcPlayManager>();

    /**
     * Opens a new window, with an id of its own, for the bundle's "key_uri", "key_position",
     * "key_repeat", "subsfolder" and "subspath".
     */
    public static void launchWindow(final Context context, final Bundle b)
    {
        StandOutWindow.show(context, MultiWindow.class, b);
    }

    /**
     * Static, with the window passed in, so listeners holding the service can zero the offset
     * after the first seek. A replay then starts from 0 rather than from the old offset, as the
     * repeat test expects.
     */
    static void onInitialSeekDone(final MultiWindow window)
    {
        window.position = 0L;
    }

    @Override
    protected void createAndAttachView(final int id, final Window window, final Bundle b)
    {
        this.mLayoutInflater = LayoutInflater.from(this);
        final View root = this.mLayoutInflater.inflate(R.layout.multi_window, window, true);
        this.position = b.getLong("key_position", 0L);
        final VlcPlayManager player = new VlcPlayManager(
                (SurfaceView) root.findViewById(R.id.video_surface),
                (SurfaceView) root.findViewById(R.id.subtitle_surface));
        // Stored under id before any callback fires, so close(id) from any listener finds this
        // player.
        this.players.put(id, player);
        player.repeat = b.getBoolean("key_repeat", false);
        // The listener also gets the player and id, so it acts on this window alone. A 20000 ms
        // start shows as 00:00:20 in the position label.
        player.setCallback(new PlaybackProgressListener(this,
                (TextView) root.findViewById(R.id.position), (TextView) root.findViewById(R.id.duration),
                (SeekBar) root.findViewById(R.id.seek_bar), player, id));
        // key_uri must be present, since Uri.parse throws on null.
        player.prepareMedia(Uri.parse(b.getString("key_uri")), b.getString("subsfolder"),
                b.getStringArray("subspath"));
        player.startPlayback();

        final View controls = root.findViewById(R.id.controls);
        root.findViewById(R.id.video_frame).setOnTouchListener(new ControlsTouchListener(this,
                controls, this.handler, new HideViewRunnable(this, controls)));
        root.findViewById(R.id.subtitles).setOnClickListener(
                new TrackSelectClickListener(this, player, root));
        root.findViewById(R.id.full_screen).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The time is read before close, because close releases the player; PlayerLauncher
                // then gets the original bundle plus that time.
                final long time = player.getTime();
                close(id);
                // Posted rather than run at once, so the launch happens after close has removed
                // the window.
                MultiWindow.this.handler.post(new PlayerLauncher(MultiWindow.this, b, time, player));
            }
        });
        root.findViewById(R.id.open).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Only the browser start is posted; this window stays open and playing.
                MultiWindow.this.handler.post(new StartMainActivityRunnable(MultiWindow.this));
            }
        });
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                close(id);
            }
        });
        // posted, so it runs once the window shows: the layout change refits the video
        window.post(new WindowNudger(this, window));
    }

    /**
     * Stops and frees the window's player and removes the window.
     */
    @Override
    public void close(final int index)
    {
        final VlcPlayManager player = this.players.get(index);
        // A second close for the same id finds no player and goes straight to super, so the player
        // is never released twice.
        if (player != null)
        {
            this.players.remove(index);
            player.release();
        }
        super.close(index);
    }
}
