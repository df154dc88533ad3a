/*
 * Runnable that hides the top and bottom bars by setting both to GONE, which also removes them
 * from layout; running it again while they are hidden changes nothing.
 */
package com.peldeza.multiwinplayer;

import android.view.View;

final class HideViewsTask implements Runnable
{
    final FullScreenPlayerActivity activity;
    private final View topBar;
    private final View bottomBar;

    HideViewsTask(final FullScreenPlayerActivity activity, final View topBar,
            final View bottomBar)
    {
        super();
        this.activity = activity;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    @Override
    public final void run()
    {
        this.topBar.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
    }
}
