/*
 * Stand-in for org.videolan.libvlc.Media: a media handed to MediaPlayer; it opens nothing, so
 * the decoder and option settings have nothing to act on.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    /**
     * Keeps neither argument, unlike LibVLC's Media, which creates a native media for the uri.
     */
    public Media(LibVLC libVLC, Uri uri) {
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void addOption(String option) {
    }

    public void release() {
    }
}
