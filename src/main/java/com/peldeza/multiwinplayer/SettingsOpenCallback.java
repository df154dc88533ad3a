/*
 * Callback whose a method does nothing and whose b method opens the system Settings screen from
 * the given activity with FLAG_ACTIVITY_CLEAR_TOP; MediaUtils passes it to its network dialog's
 * builder.
 */
package com.peldeza.multiwinplayer;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.i;

final class SettingsOpenCallback implements i
{
    private final Activity activity;

    SettingsOpenCallback(final Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(final d dialog)
    {
    }

    @Override
    public final void b(final d dialog)
    {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

}
