/*
 * Robolectric tests that reach FullScreenPlayerActivity the way a user would. fullScreen launches
 * a floating window for movie.mp4, plays it 21 s, clicks full screen and builds the activity from
 * the intent the window started. The tests then drive the activity's views and player directly.
 * They check labels, icons, bar visibility, the subtitle dialog, seeking, repeat, and the buttons
 * back to a window or the browser.
 */
package com.peldeza.multiwinplayer;

import static com.peldeza.multiwinplayer.FloatingWindowTest.idle;
import static com.peldeza.multiwinplayer.FloatingWindowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The full-screen player, started from a floating window's full-screen button. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File movie;

    /** Plays movie.mp4 in a window for 21 s, then goes full screen. */
    private FullScreenPlayerActivity fullScreen(boolean repeat) throws Exception {
        movie = folder.newFile("movie.mp4");
        // movie.srt sits beside the video, so it shows up as the second subtitle entry after
        // given.ass.
        folder.newFile("movie.srt");
        Bundle b = new Bundle();
        b.putString("key_uri", Uri.fromFile(movie).toString());
        b.putBoolean("key_repeat", repeat);
        // The subs folder is the temporary folder itself, where movie.srt lives.
        b.putString("subsfolder", folder.getRoot().getPath());
        b.putStringArray("subspath", new String[] {"given.ass"});
        MultiWindow.launchWindow(RuntimeEnvironment.getApplication(), b);
        MultiWindow service = Robolectric.buildService(MultiWindow.class).create().get();
        View window = StartApp.runWindows(service).get(0);
        idle(21000);
        window.findViewById(R.id.full_screen).performClick();
        StartApp.runWindows(service);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent)
                .setup().get();
        idle(1500);
        return activity;
    }

    private static int icon(FullScreenPlayerActivity activity, int id) {
        // Robolectric records which resource a drawable was created from, so icons can be compared
        // by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsFromWhereTheWindowWasWithSubtitlesAndToggleableBars() throws Exception {
        FullScreenPlayerActivity activity = fullScreen(false);
        assertEquals(Uri.fromFile(movie), activity.getIntent().getData());
        // The window played 21 s before full screen, so the position starts with 00:00:2.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.position).startsWith("00:00:2"));
        assertEquals("00:01:00", text(activity.getWindow().getDecorView(), R.id.duration));
        assertEquals(R.drawable.ic_repeat_off, icon(activity, R.id.repeat));
        View top = activity.findViewById(R.id.top_bar);
        StartApp.tap(activity.findViewById(R.id.video_frame));
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar).getVisibility());
        StartApp.tap(activity.findViewById(R.id.video_frame));
        assertEquals(View.VISIBLE, top.getVisibility());
        // The bars hide on their own about 2 s after the tap that showed them.
        idle(2100);
        assertEquals(View.GONE, top.getVisibility());

        activity.findViewById(R.id.subtitles).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((com.afollestad.materialdialogs.d) dialog).b();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("movie.srt", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        // The selected track is getSpuTracks()[1], the same index as the clicked row.
        assertEquals(activity.player.getSpuTracks()[1].id, activity.player.getSpuTrack());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pausePlayPauseStaysPausedAndEachTapShowsTheOtherIcon() throws Exception {
        FullScreenPlayerActivity activity = fullScreen(false);
        View button = activity.findViewById(R.id.play_pause);
        button.performClick();
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity, R.id.play_pause));
        button.performClick();
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(activity, R.id.play_pause));
        button.performClick();
        idle(2000);
        // A third tap pauses again, and after 2000 ms the player is still paused, so nothing
        // resumes it on its own.
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity, R.id.play_pause));
    }

    @Test
    public void seekBarDragSeeksOnlyWhilePlayingAndResumeGoesOnFromThePause() throws Exception {
        FullScreenPlayerActivity activity = fullScreen(false);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        listener.onProgressChanged(seekBar, 40000, true);
        idle(1500);
        listener.onStopTrackingTouch(seekBar);
        // While playing, the drag to 40000 takes effect on release even though 1500 ms passed
        // during the drag, so the time is exactly 40000.
        assertEquals(40000L, activity.player.getTime());
        activity.findViewById(R.id.play_pause).performClick();
        listener.onStartTrackingTouch(seekBar);
        listener.onProgressChanged(seekBar, 10000, true);
        listener.onStopTrackingTouch(seekBar);
        idle(3000);
        activity.findViewById(R.id.play_pause).performClick();
        idle(1500);
        // Paused, the drag to 10000 is ignored and the 3 s wait adds nothing; resuming then plays
        // 1500 ms from 40000, giving 41500.
        assertEquals(41500L, activity.player.getTime());
    }

    @Test
    public void seekToIgnoresTargetsPastTheLengthAndClampsNegativeOnes() throws Exception {
        FullScreenPlayerActivity activity = fullScreen(false);
        long time = activity.player.getTime();
        // The clip is 60000 ms long, so 60001 lies past the end and leaves the time unchanged,
        // while -5 is clamped to 0.
        activity.player.seekTo(60001L);
        assertEquals(time, activity.player.getTime());
        activity.player.seekTo(-5L);
        assertEquals(0L, activity.player.getTime());
    }

    @Test
    public void repeatButtonDecidesBetweenPlayingAgainAndFinishingAtTheEnd() throws Exception {
        FullScreenPlayerActivity activity = fullScreen(false);
        activity.findViewById(R.id.repeat).performClick();
        assertTrue(activity.player.repeat);
        assertEquals(R.drawable.ic_repeat_on, icon(activity, R.id.repeat));
        // Repeat was switched on at about 22.5 s, so 40 s of idle passes the 60 s end and the
        // player starts over instead of finishing.
        idle(40000);
        assertFalse(activity.isFinishing());
        assertTrue(activity.player.isPlaying());
        activity.findViewById(R.id.repeat).performClick();
        assertEquals(R.drawable.ic_repeat_off, icon(activity, R.id.repeat));
        // With repeat off again, 60 s more reaches the end, and the activity finishes.
        idle(60000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsGoToAFloatingWindowAndToTheBrowser() throws Exception {
        // Starts with repeat on so the floating window's bundle can be checked to carry it.
        FullScreenPlayerActivity activity = fullScreen(true);
        activity.findViewById(R.id.to_browser).performClick();
        assertEquals(MainMultiWinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.to_window).performClick();
        // Going back to a window finishes the activity and starts the service with the bundle
        // under StandOut's data extra.
        assertTrue(activity.isFinishing());
        Bundle b = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getBundleExtra("wei.mark.standout.data");
        assertEquals(Uri.fromFile(movie).toString(), b.getString("key_uri"));
        // Over 20000 because playback ran about 22.5 s before the click.
        assertTrue(b.getLong("key_position") > 20000L);
        assertTrue(b.getBoolean("key_repeat"));
        assertEquals("given.ass", b.getStringArray("subspath")[0]);
    }
}
