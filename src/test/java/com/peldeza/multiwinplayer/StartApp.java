/*
 * Launches the app under Robolectric the way a launcher would and plays the host's part for the
 * floating windows: launch() saves a folder and builds the launcher activity, runWindows() feeds
 * each queued service start to one MultiWindow and collects the windows it adds, and
 * rows()/tapRow() read and tap the browser list. Everything runs on Robolectric's main looper, so
 * each step idles it before the next one reads state. The start test chains these steps from
 * system properties, printing and screenshotting what is shown; OpenMediaTest reuses the helpers.
 */
package com.peldeza.multiwinplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wei.mark.standout.ui.Window;

/**
 * Starts the app as a launcher would: mvn -q test -Dtest=StartApp [-Dfolder=PATH] [-Dtap=NAME,...]
 * [-Durl=URL] [-Doffline=true] [-Dfullscreen=true]. Prints what the browser and the floating windows show and writes
 * PNG screenshots under target/. The helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Stores folder as the last one, as the app does after a choice, starts the package's
     * launcher activity and returns the browser it shows.
     */
    static Dialog launch(String folder) {
        Context context = RuntimeEnvironment.getApplication();
        // With no folder the saved path is left as it was, so the app opens wherever it would
        // anyway.
        if (folder != null) {
            // Saved as an absolute path, so a relative -Dfolder still matches the absolute title
            // the browser shows.
            myApplication.getInstance().saveLastPath(new File(folder).getAbsolutePath());
        }
        // The intent comes from the manifest's launcher entry; setup() runs the activity through
        // create, start and resume.
        Robolectric.buildActivity(MainMultiWinActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        ShadowLooper.idleMainLooper();
        // The browser is taken to be the last dialog created during startup.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs the window service for every start the app asked for (the host's part) and returns
     * the floating windows shown.
     */
    static List<Window> runWindows(MultiWindow service) {
        // Idling first lets starts posted by earlier taps reach the queue.
        ShadowLooper.idleMainLooper();
        Intent intent;
        // getNextStartedService removes each intent, so the loop drains the queue and a later call
        // never opens the same window twice.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        // Runs work the new windows posted while being built before they are returned.
        ShadowLooper.idleMainLooper();
        List<Window> windows = new ArrayList<>();
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Lists every Window still added to the WindowManager, older ones included, in the order
        // they were added; other overlay views are skipped.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (view instanceof Window) {
                windows.add((Window) view);
            }
        }
        return windows;
    }

    /** Taps the view: a press and a release on it. */
    static void tap(View view) {
        // Press and release at the same point (1,1), just inside the top-left corner, so the view
        // sees a click rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The texts of the browser's rows. */
    static String[] rows(Dialog browser) {
        ListView list = browser.findViewById(R.id.list);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build each row afresh; every row must be a
            // TextView for the cast.
            rows[i] = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
        }
        return rows;
    }

    /** Taps the browser's row that shows name. */
    static void tapRow(Dialog browser, String name) {
        // The first row whose text equals name exactly; names are case-sensitive.
        int i = Arrays.asList(rows(browser)).indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("no row " + name);
        }
        // Fires the list's item-click listener as a user's tap on that row would.
        shadowOf((ListView) browser.findViewById(R.id.list)).performItemClick(i);
    }

    private static void screenshot(View view, String file) throws Exception {
        // Takes the view's current laid-out size; a view with width or height 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode makes this draw real pixels.
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * The browser's title and rows; -Dtap=A,B taps rows by name (a video opens a window, and the
     * next name is then chosen through that window's open button); -Durl=URL opens a stream;
     * -Doffline=true takes the network away first; -Dfullscreen=true takes the last window full screen.
     */
    @Test
    public void start() throws Exception {
        // getBoolean is true only when the property is "true", ignoring case.
        if (Boolean.getBoolean("offline")) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Dialog browser = launch(System.getProperty("folder"));
        // One service serves the whole run, so every window lands in the same WindowManager list.
        MultiWindow service = Robolectric.buildService(MultiWindow.class).create().get();
        List<Window> windows = new ArrayList<>();
        String taps = System.getProperty("tap", "");
        // An empty or missing -Dtap means no taps; names are split on commas with no trimming.
        for (String name : taps.isEmpty() ? new String[0] : taps.split(",")) {
            // A video tap closes the browser, so the next name is chosen through a new browser:
            // the last window's open button starts the main activity, which is built from that
            // started intent.
            if (!browser.isShowing()) {
                windows.get(windows.size() - 1).findViewById(R.id.open).performClick();
                ShadowLooper.idleMainLooper();
                Robolectric.buildActivity(MainMultiWinActivity.class,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
                ShadowLooper.idleMainLooper();
                browser = ShadowDialog.getLatestDialog();
            }
            System.out.println("tap: " + name);
            tapRow(browser, name);
            // Folder taps start nothing, so this simply returns the windows already open.
            windows = runWindows(service);
        }
        String url = System.getProperty("url");
        if (url != null) {
            browser.findViewById(R.id.open_url).performClick();
            Dialog urlDialog = ShadowDialog.getLatestDialog();
            ((TextView) urlDialog.findViewById(R.id.url)).setText(url);
            ((AlertDialog) urlDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // runWindows idles first, so the OK click's posted work runs before the dialogs are
            // checked.
            windows = runWindows(service);
            Dialog shown = ShadowDialog.getLatestDialog();
            // Any other dialog still showing after the click, such as the no-network message, has
            // its text printed and saved.
            if (shown != urlDialog && shown.isShowing()) {
                System.out.println("dialog: " + ((TextView) shown.findViewById(R.id.dialog_msg)).getText());
                screenshot(shown.getWindow().getDecorView(), "target/dialog.png");
            }
        }
        // The browser is printed only if still open, that is, when no video was chosen.
        if (browser.isShowing()) {
            System.out.println("title: " + shadowOf((AlertDialog) browser).getTitle());
            String[] rows = rows(browser);
            for (int i = 0; i < rows.length; i++) {
                System.out.println("row " + i + ": " + rows[i]);
            }
            screenshot(browser.getWindow().getDecorView(), "target/start.png");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            System.out.println("window " + i + ": " + ((TextView) window.findViewById(R.id.position)).getText()
                    + " / " + ((TextView) window.findViewById(R.id.duration)).getText());
            screenshot(window, "target/window" + i + ".png");
        }
        if (Boolean.getBoolean("fullscreen") && !windows.isEmpty()) {
            windows.get(windows.size() - 1).findViewById(R.id.full_screen).performClick();
            // Counting the windows again shows whether going full screen closed the window.
            System.out.println("windows left: " + runWindows(service).size());
            // Built from the intent the full-screen button started, which this call takes off the
            // queue.
            Activity player = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("full screen: " + player.getIntent().getData() + " "
                    + ((TextView) player.findViewById(R.id.position)).getText() + " / "
                    + ((TextView) player.findViewById(R.id.duration)).getText());
            screenshot(player.getWindow().getDecorView(), "target/fullscreen.png");
        }
    }
}
