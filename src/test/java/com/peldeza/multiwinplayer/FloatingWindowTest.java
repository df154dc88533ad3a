/*
 * Robolectric tests for MultiWindow. setUp creates a service, and open launches a window for a
 * fresh temporary file and returns the open windows from StartApp.runWindows. idle advances the
 * main looper's clock so playback, posted runnables and hide timers run. The tests read on-screen
 * labels, surface layout params and popup rows rather than player internals, except for the
 * formatTime check. idle and text are static so FullScreenPlayerTest reuses them.
 */
package com.peldeza.multiwinplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldeza.player.VlcPlayManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wei.mark.standout.ui.Window;

/** Floating windows, their subtitles, full screen and back to the browser. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MultiWindow service;

    @Before
    public void setUp() {
        // Each test gets a fresh service, so window counts start at zero.
        service = Robolectric.buildService(MultiWindow.class).create().get();
    }

    /** Opens a window for a new file name, as the browser does, with the extras given. */
    private List<Window> open(String name, Bundle b) throws Exception {
        // TemporaryFolder.newFile fails if the name already exists, so each open needs a distinct
        // name.
        b.putString("key_uri", Uri.fromFile(folder.newFile(name)).toString());
        MultiWindow.launchWindow(RuntimeEnvironment.getApplication(), b);
        return StartApp.runWindows(service);
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due, which drives
        // playback progress and delayed hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachWindowPlaysItsMediaFromItsPositionWithProgress() throws Exception {
        Bundle b = new Bundle();
        b.putLong("key_position", 20000L);
        Window first = open("a.mp4", b).get(0);
        idle(1000);
        // Labels come from formatTime: the 20000 ms start shows as 00:00:20, and one more second
        // of idle makes it 00:00:21.
        assertEquals("00:00:20", text(first, R.id.position));
        assertEquals("00:01:00", text(first, R.id.duration));
        idle(1000);
        assertEquals("00:00:21", text(first, R.id.position));
        List<Window> windows = open("b.mp4", new Bundle());
        assertEquals(2, windows.size());
        idle(1500);
        // The second window has no key_position, so it starts at 0 and shows 00:00:01 after 1.5 s
        // while the first keeps counting from its own offset.
        assertEquals("00:00:01", text(windows.get(1), R.id.position));
        assertTrue(text(first, R.id.position).startsWith("00:00:2"));
    }

    @Test
    public void atTheEndWindowClosesWithoutRepeatAndPlaysAgainWithIt() throws Exception {
        Bundle b = new Bundle();
        b.putBoolean("key_repeat", true);
        // Starting 50000 ms into a 60000 ms clip leaves 10 s, so the 12 s idle below crosses the
        // end.
        b.putLong("key_position", 50000L);
        Window repeating = open("a.mp4", b).get(0);
        idle(1000);
        open("b.mp4", new Bundle());
        idle(12000);
        // played again from the start: the start position was sought only once
        assertTrue(text(repeating, R.id.position).startsWith("00:00:0"));
        // The non-repeating b.mp4 runs out within these 50 s and its window closes, leaving only
        // the repeating one.
        idle(50000);
        List<Window> windows = StartApp.runWindows(service);
        assertEquals(1, windows.size());
        // Same instance, so the repeating window was never closed and reopened.
        assertTrue(windows.get(0) == repeating);
    }

    @Test
    public void tapTogglesControlsThatHideTwoSecondsAfterLastTap() throws Exception {
        Window window = open("a.mp4", new Bundle()).get(0);
        View controls = window.findViewById(R.id.controls);
        StartApp.tap(window.findViewById(R.id.video_frame));
        // Controls start visible, so the first tap hides them and the second shows them.
        assertEquals(View.GONE, controls.getVisibility());
        StartApp.tap(window.findViewById(R.id.video_frame));
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(1500);
        StartApp.tap(window.findViewById(R.id.video_frame));
        StartApp.tap(window.findViewById(R.id.video_frame));
        idle(1500);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The 2000 ms hide counts from the last tap: still visible 1500 ms after it, gone by 2100
        // ms.
        idle(600);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void videoIsFittedToTheWindowByTheLetterboxRule() throws Exception {
        Window window = open("a.mp4", new Bundle()).get(0);
        View surface = window.findViewById(R.id.video_surface);
        View frame = window.findViewById(R.id.video_frame);
        float videoAR = 640f / 360f;
        // In the default window the width limits, so the surface takes the frame's width and
        // height = width / ratio.
        assertEquals(frame.getWidth(), surface.getLayoutParams().width);
        assertEquals((int) (frame.getWidth() / videoAR), surface.getLayoutParams().height);
        window.edit().setSize(800, 200).commit();
        // idle lets the size change reach LayoutChangeHandler and the refit it triggers run.
        idle(100);
        // In the wide 800x200 window the height limits: width = (int) (200 * 640 / 360) = 355,
        // height 200.
        assertEquals((int) (200 * videoAR), surface.getLayoutParams().width);
        assertEquals(200, surface.getLayoutParams().height);
        // Same params object, so the subtitle surface is sized with the video.
        assertTrue(window.findViewById(R.id.subtitle_surface).getLayoutParams() == surface.getLayoutParams());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The popup's rows: their names, and the names of the marked ones. */
    private static String[][] popupRows(Window window) {
        // Each click opens a fresh popup, and popup() returns the latest one.
        window.findViewById(R.id.subtitles).performClick();
        PopupWindow popup = popup();
        ViewGroup rows = (ViewGroup) popup.getContentView();
        String[] names = new String[rows.getChildCount()];
        String marked = null;
        for (int i = 0; i < names.length; i++) {
            names[i] = text(rows.getChildAt(i), R.id.description);
            // A row counts as marked when its icon has a drawable; if several are marked, the last
            // one wins.
            if (((ImageView) rows.getChildAt(i).findViewById(R.id.icon)).getDrawable() != null) {
                marked = names[i];
            }
        }
        return new String[][] {names, {marked}};
    }

    @Test
    public void subtitlePopupListsFilesBesideTheVideoMarksCurrentAndSelects() throws Exception {
        // These sit beside movie.mp4. Only movie.txt and x.movie.en.srt appear in the popup, so
        // other.srt and movie.nfo are left out.
        for (String name : new String[] {"x.movie.en.srt", "other.srt", "movie.txt", "movie.nfo"}) {
            folder.newFile(name);
        }
        Bundle b = new Bundle();
        b.putString("subsfolder", "/sdcard/subs");
        b.putStringArray("subspath", new String[] {"given.ass"});
        Window window = open("movie.mp4", b).get(0);
        String[][] rows = popupRows(window);
        // Only rows 1 and 2 are sorted, as the folder listing order is not fixed, while the given
        // subspath entry stays first.
        java.util.Arrays.sort(rows[0], 1, 3);
        assertArrayEquals(new String[] {"given.ass", "movie.txt", "x.movie.en.srt"}, rows[0]);
        // Nothing is marked before a choice is made.
        assertNull(rows[1][0]);
        ViewGroup content = (ViewGroup) popup().getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (text(content.getChildAt(i), R.id.description).equals("x.movie.en.srt")) {
                content.getChildAt(i).performClick();
            }
        }
        // The row click dismisses the popup; reopening it then shows the chosen row marked.
        assertTrue(!popup().isShowing());
        assertEquals("x.movie.en.srt", popupRows(window)[1][0]);
    }

    @Test
    public void fullScreenCarriesTheMediaOverAndOpenStartsTheBrowser() throws Exception {
        Bundle b = new Bundle();
        b.putBoolean("key_repeat", true);
        b.putString("subsfolder", "/sdcard/subs");
        b.putStringArray("subspath", new String[] {"given.ass"});
        Window window = open("a.mp4", b).get(0);
        window.findViewById(R.id.open).performClick();
        // This idle runs the posted browser start and lets playback reach about 6 s for the
        // full-screen check below.
        idle(6000);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainMultiWinActivity.class.getName(), browser.getComponent().getClassName());
        window.findViewById(R.id.full_screen).performClick();
        assertTrue(StartApp.runWindows(service).isEmpty());
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(b.getString("key_uri"), full.getDataString());
        // Compared with a 600 ms tolerance around the 6000 ms idled, since the window reads the
        // player's time at click.
        assertEquals(6000L, full.getLongExtra("key_position", 0L), 600L);
        assertTrue(full.getBooleanExtra("key_repeat", false));
        assertEquals("/sdcard/subs", full.getStringExtra("subsfolder"));
        assertArrayEquals(new String[] {"given.ass"}, full.getStringArrayExtra("subspath"));
    }

    @Test
    public void formatTimeGivesSignedHoursMinutesSeconds() {
        assertEquals("00:00:00", VlcPlayManager.formatTime(0));
        assertEquals("00:01:05", VlcPlayManager.formatTime(65999));
        assertEquals("-01:02:03", VlcPlayManager.formatTime(-3723000));
        assertEquals("100:00:00", VlcPlayManager.formatTime(360000000L));
    }
}
