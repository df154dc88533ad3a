/*
 * Stand-in for org.videolan.libvlc.Media: keeps the URI and options it is given; opens nothing.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {

    final Uri uri;
    final List<String> options = new ArrayList<>();
    boolean hwDecoderEnabled;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    public void addOption(String option) {
        options.add(option);
    }
}
