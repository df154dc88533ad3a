/*
 * Callback for the URL entry dialog whose a method does nothing. Its b method, when a network is
 * connected, reads the url field and passes the text first to pathListener.onUrlEntered and then
 * to fragment.openUrl. With no connection it shows the network dialog instead.
 */
package com.peldeza.multiwinplayer;

import android.widget.AutoCompleteTextView;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.i;

final class UrlDialogCallback implements i
{
    final FileBrowserDialog fragment;

    UrlDialogCallback(final FileBrowserDialog fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void a(final d dialog)
    {
    }

    @Override
    public final void b(final d dialog)
    {
        if (MediaUtils.isNetworkConnected(this.fragment.getActivity()))
        {
            final AutoCompleteTextView urlInput = (AutoCompleteTextView) dialog.b().findViewById(
                    R.id.url);
            // pathListener must be non-null at this point, because it is called without a check.
            this.fragment.pathListener.onUrlEntered(urlInput.getEditableText().toString());
            this.fragment.openUrl(urlInput.getEditableText().toString());
            return;
        }
        MediaUtils.showNetworkDialog(this.fragment.getActivity());
    }
}
