/*
 * Drives the app's opening flow under Robolectric through StartApp's helpers: each test launches
 * the main activity with a saved folder, reads the file browser dialog it shows, then taps rows or
 * the open-URL button. setUp fills a fresh temporary folder with videos, non-videos, a bare ".mp4"
 * and two folders, so the filtering and ordering rules show up in the rows. A chosen medium
 * reaches the window service as a started-service intent whose "wei.mark.standout.data" bundle
 * carries key_uri; the tests read that intent, and one also hands it to MultiWindow to see a
 * window play. MediaUtils.isVideoType is checked directly at the end.
 */
package com.peldeza.multiwinplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The browser, a chosen file, a typed URL. */
@RunWith(RobolectricTestRunner.class)
public class OpenMediaTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The names cover each filter rule: an upper-case extension (clip.MKV), non-videos
        // (notes.txt, a.srt) and ".mp4", a name that is only an extension; the browser must list
        // just the three real videos.
        for (String name : new String[] {"clip.MKV", "a.mp4", "Zed.avi", "notes.txt", "a.srt", ".mp4"}) {
            folder.newFile(name);
        }
        folder.newFolder("b");
        folder.newFolder("A");
    }

    /**
     * Only an AlertDialog's shadow exposes the title, so a browser of any other dialog type makes
     * this cast throw.
     */
    private static String title(Dialog browser) {
        return shadowOf((AlertDialog) browser).getTitle().toString();
    }

    @Test
    public void browserOpensAtSavedFolderElseStorageRoot() {
        assertEquals(folder.getRoot().getAbsolutePath(), title(StartApp.launch(folder.getRoot().getPath())));
        // A saved folder that no longer exists is not used; the browser falls back to the external
        // storage root.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                title(StartApp.launch(folder.getRoot().getPath() + "/gone")));
    }

    @Test
    public void browserListsFoldersThenVideosByNameAndMovesThroughFolders() {
        Dialog browser = StartApp.launch(folder.getRoot().getPath());
        // Folders come first, each group in plain case-sensitive String order: upper case sorts
        // first, so "Zed.avi" (Z) precedes "a.mp4" (a) and "clip.MKV" (c), and "A" precedes "b".
        assertArrayEquals(new String[] {"..", "A", "b", "Zed.avi", "a.mp4", "clip.MKV"}, StartApp.rows(browser));
        StartApp.tapRow(browser, "b");
        assertEquals(new File(folder.getRoot(), "b").getAbsolutePath(), title(browser));
        // An empty folder still offers "..", so the user can always climb back out.
        assertArrayEquals(new String[] {".."}, StartApp.rows(browser));
        StartApp.tapRow(browser, "..");
        assertEquals(folder.getRoot().getAbsolutePath(), title(browser));
        // Going back up lists the root afresh: the same six rows as before.
        assertEquals(6, StartApp.rows(browser).length);
    }

    @Test
    public void choosingVideoOpensWindowPlayingItAndSavesItsFolder() {
        Dialog browser = StartApp.launch(folder.getRoot().getPath());
        StartApp.tapRow(browser, "a.mp4");
        // The chosen video's folder becomes the saved path, so the next launch opens there, as the
        // first test checks.
        assertEquals(folder.getRoot().getPath(), myApplication.getInstance().getLastPath());
        assertFalse(browser.isShowing());
        // peek leaves the intent queued, so runWindows below can still hand it to the service.
        Intent start = shadowOf(app).peekNextStartedService();
        assertEquals(Uri.fromFile(new File(folder.getRoot(), "a.mp4")).toString(),
                start.getBundleExtra("wei.mark.standout.data").getString("key_uri"));
        View window = StartApp.runWindows(Robolectric.buildService(MultiWindow.class).create().get()).get(0);
        FloatingWindowTest.idle(1000);
        assertEquals("00:01:00", FloatingWindowTest.text(window, R.id.duration));
    }

    /**
     * Opens the URL dialog from a new browser and checks its rules before submitting text: every
     * sample URL is offered as a suggestion, and OK stays disabled while the field is empty or
     * only spaces.
     */
    private AlertDialog urlDialog(String text) {
        StartApp.launch(folder.getRoot().getPath()).findViewById(R.id.open_url).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView url = dialog.findViewById(R.id.url);
        assertEquals(MediaUtils.sampleUrls.length, url.getAdapter().getCount());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        url.setText("   ");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        url.setText(text);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run (starting the service or showing the network dialog)
        // before callers check its outcome.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void typedUrlOpensWindowWithIt() {
        urlDialog(MediaUtils.sampleUrls[0]);
        // get, unlike peek, removes the intent from the queue.
        assertEquals(MediaUtils.sampleUrls[0], shadowOf(app).getNextStartedService()
                .getBundleExtra("wei.mark.standout.data").getString("key_uri"));
    }

    @Test
    public void withoutNetworkTheNetworkDialogShowsAndOpensSettings() {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AlertDialog url = urlDialog(MediaUtils.sampleUrls[1]);
        // Offline, the URL is not handed to the window service at all.
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog network = (AlertDialog) ShadowDialog.getLatestDialog();
        // The network message is a second dialog, not the URL dialog reused.
        assertTrue(network != url && network.isShowing());
        assertEquals(app.getString(R.string.network_check),
                ((TextView) network.findViewById(R.id.dialog_msg)).getText().toString());
        network.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The action string is that of Settings.ACTION_SETTINGS, the system settings screen.
        assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void isVideoTypeTakesVideoTypesByLowercasedExtension() {
        assertTrue(MediaUtils.isVideoType("clip.MKV"));
        // Only the text after the last dot counts, so "a.b.flv" is taken as flv.
        assertTrue(MediaUtils.isVideoType("a.b.flv"));
        // A name that is only an extension, or has no dot at all, is not a video.
        assertFalse(MediaUtils.isVideoType(".mp4"));
        assertFalse(MediaUtils.isVideoType("mp4"));
        assertFalse(MediaUtils.isVideoType("a.srt"));
        // null is rejected with false, not an exception.
        assertFalse(MediaUtils.isVideoType(null));
    }
}
