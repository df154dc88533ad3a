/*
 * TextWatcher that enables the given button only while the text holds at least one non-whitespace
 * character; its other two callbacks do nothing.
 */
package com.peldeza.multiwinplayer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UrlTextWatcher implements TextWatcher
{
    final FileBrowserDialog fragment;
    private final View button;

    UrlTextWatcher(final FileBrowserDialog fragment, final View button)
    {
        super();
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(final Editable editableText)
    {
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start,
            final int count, final int after)
    {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start,
            final int before, final int count)
    {
        // trim() removes leading and trailing whitespace, so "   " disables the button and " a "
        // enables it; the check runs on every change.
        this.button.setEnabled(charSequence.toString().trim().length() > 0);
    }
}
