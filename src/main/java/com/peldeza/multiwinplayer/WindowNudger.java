/*
 * Runnable that edits the given StandOut window's size and commits it; a 320x240 window becomes
 * 321x241, and each further run adds another pixel.
 */
package com.peldeza.multiwinplayer;

import wei.mark.standout.ui.Window;

final class WindowNudger implements Runnable
{
    final MultiWindow multiWindow;
    private final Window window;

    WindowNudger(final MultiWindow multiWindow, final Window window)
    {
        super();
        this.multiWindow = multiWindow;
        this.window = window;
    }

    @Override
    public final void run()
    {
        // Grows the window by one pixel in each direction
        window.edit().setSize(this.window.getWidth() + 1, this.window.getHeight() + 1).commit();
    }
}
