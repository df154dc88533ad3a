/*
 * Robolectric test that mounts external storage, creates CrashHandler.externalStorageDir and calls
 * the default uncaught-exception handler directly. It then reads multiwinplayer_crash_Last.txt
 * from that folder. It checks that the report carries the exception's class and message and the
 * Android.MODEL, Android.VERSION and Android.FINGERPRINT entries.
 */
package com.peldeza.multiwinplayer;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The crash report that the handler installed by myApplication writes. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionWritesTraceAndDeviceFrames() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is created here, so the test doesn't depend on the handler making it.
        new File(CrashHandler.externalStorageDir).mkdirs();
        // Called directly rather than by throwing; the read below expects the file to exist as
        // soon as this call returns.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String report = new String(Files.readAllBytes(
                new File(CrashHandler.externalStorageDir, "multiwinplayer_crash_Last.txt").toPath()));
        assertTrue(report.contains("IllegalStateException: boom"));
        assertTrue(report.contains("Android.MODEL"));
        assertTrue(report.contains("Android.VERSION"));
        assertTrue(report.contains("Android.FINGERPRINT"));
    }
}
