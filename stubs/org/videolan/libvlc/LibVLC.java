/*
 * Stand-in for org.videolan.libvlc.LibVLC. The real media engine is native code that can't run on
 * the JVM: this plain stand-in holds nothing and decodes nothing, so it never has a native crash
 * to report; only the members the app calls.
 */
package org.videolan.libvlc;

public class LibVLC {

    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    public void release() {
    }

    /**
     * The listener is dropped, unlike LibVLC, which keeps it to be called on a native crash.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
    }
}
