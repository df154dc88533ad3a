/*
 * Dismiss listener whose onDismiss does nothing; it only keeps a reference to the
 * FileBrowserDialog it was built with.
 */
package com.peldeza.multiwinplayer;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener
{
    final FileBrowserDialog fragment;

    DismissListener(final FileBrowserDialog fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
    }

}
