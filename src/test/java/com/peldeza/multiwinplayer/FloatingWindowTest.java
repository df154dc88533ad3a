package com.peldeza.multiwinplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MultiWindow service;
    private File movie;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.buildService(MultiWindow.class).create().get();
        movie = folder.newFile("movie.mp4");
    }

    private List<Window> open(Bundle b) {
        if (b.getString("key_uri") == null) {
            b.putString("key_uri", Uri.fromFile(movie).toString());
        }
        MultiWindow.launchWindow(RuntimeEnvironment.getApplication(), b);
        return StartApp.runWindows(service);
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        Bundle b = new Bundle();
        b.putLong("key_position", 20000L);
        List<Window> windows = open(b);
        assertEquals(1, windows.size());
        Window w = windows.get(0);
        for (int i = 0; i < 8; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println(text(w, R.id.position) + " / " + text(w, R.id.duration) + " pos=" + service.position);
        }
        View surface = w.findViewById(R.id.video_surface);
        View frame = w.findViewById(R.id.video_frame);
        System.out.println("frame " + frame.getWidth() + "x" + frame.getHeight() + " surface " + surface.getLayoutParams().width + "x" + surface.getLayoutParams().height + " win " + w.getWidth()+"x"+w.getHeight());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        System.out.println("after end: " + StartApp.runWindows(service).size());
    }
}
