/*
 * Stand-in for org.videolan.libvlc.VLCEvent: an event carries only its type.
 */
package org.videolan.libvlc;

public class VLCEvent {

    public final int type;

    /**
     * Carries only the type, unlike LibVLC's events, which also carry argument values such as a
     * new position.
     */
    protected VLCEvent(int type) {
        this.type = type;
    }
}
