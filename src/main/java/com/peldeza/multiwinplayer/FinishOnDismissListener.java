/*
 * Dismiss listener that calls finish on its activity only when finishOnDismiss is true; the single
 * constructor sets that flag to false, and MediaUtils attaches the listener to its network dialog.
 */
package com.peldeza.multiwinplayer;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener
{
    private final Activity activity;
    private final boolean finishOnDismiss;

    FinishOnDismissListener(final Activity activity)
    {
        super();
        this.finishOnDismiss = false;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
        if (this.finishOnDismiss)
        {
            this.activity.finish();
        }
    }
}
