/*
 * Reads the launch intent once in onCreate and builds a VlcPlayManager over the video and subtitle
 * surfaces. It wires the seek bar, the tap-to-toggle bars and the buttons to small listener
 * classes that receive this activity, then prepares and starts the media. The fields stay
 * package-visible so those listeners can read them. handler runs on the main looper and is shared
 * by the touch listener and its hide task. onDestroy releases the player.
 */
package com.peldeza.multiwinplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldeza.player.VlcPlayManager;

/**
 * Plays the intent's URI full screen, from "key_position", repeating when "key_repeat" is set,
 * with the subtitles of "subsfolder" and "subspath".
 */
public class FullScreenPlayerActivity extends Activity
{
    VlcPlayManager player;
    Intent intent;
    String subsFolder;
    String[] subsPaths;
    long position;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        this.intent = getIntent();
        this.subsFolder = this.intent.getStringExtra("subsfolder");
        this.subsPaths = this.intent.getStringArrayExtra("subspath");
        // prepareMedia below is not passed this offset; it stays in this field for the listeners
        // that receive the activity.
        this.position = this.intent.getLongExtra("key_position", 0L);

        this.player = new VlcPlayManager((SurfaceView) findViewById(R.id.video_surface),
                (SurfaceView) findViewById(R.id.subtitle_surface));
        // Set before setCallback and prepareMedia, so the choice is in place before playback
        // starts.
        this.player.repeat = this.intent.getBooleanExtra("key_repeat", false);
        final SeekBar seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // The callback gets the position and duration labels and the seek bar, which the tests see
        // updated as playback runs.
        this.player.setCallback(new PlaybackEventListener(this,
                (TextView) findViewById(R.id.position), (TextView) findViewById(R.id.duration), seekBar));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, seekBar));

        final View topBar = findViewById(R.id.top_bar);
        final View bottomBar = findViewById(R.id.bottom_bar);
        // The same handler and HideViewsTask instance are handed over once and reused on every
        // touch of the video frame.
        findViewById(R.id.video_frame).setOnTouchListener(new ControlsToggleListener(this, topBar,
                bottomBar, this.handler, new HideViewsTask(this, topBar, bottomBar)));
        findViewById(R.id.to_window).setOnClickListener(new MultiWindowClickListener(this));
        findViewById(R.id.to_browser).setOnClickListener(new MainActivityClickListener(this));
        final ImageView playPause = (ImageView) findViewById(R.id.play_pause);
        playPause.setOnClickListener(new PlayPauseClickListener(this, playPause));
        final ImageView repeat = (ImageView) findViewById(R.id.repeat);
        // The icon is set from the intent's flag before any tap, so it matches the starting state.
        repeat.setImageResource(this.player.repeat ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off);
        repeat.setOnClickListener(new RepeatToggleClickListener(this, repeat));
        findViewById(R.id.subtitles).setOnClickListener(new SubtitleButtonListener(this));

        // Media is prepared only after every listener is in place, so callbacks from the start of
        // playback find the views wired.
        this.player.prepareMedia(this.intent.getData(), this.subsFolder, this.subsPaths);
        this.player.startPlayback();
    }

    @Override
    protected void onDestroy()
    {
        // The player is freed whenever the activity is destroyed, including after it finishes at
        // the end of playback.
        this.player.release();
        super.onDestroy();
    }
}
