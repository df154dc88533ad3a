/*
 * Runnable that opens FullScreenPlayerActivity from the MultiWindow context for the URI stored in
 * extras. It passes the playback position only when that exceeds 5000, always passes the repeat
 * flag, and adds the subtitle folder and paths only when both are present.
 */
package com.peldeza.multiwinplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.peldeza.player.VlcPlayManager;

final class PlayerLauncher implements Runnable
{
    final MultiWindow multiWindow;
    private final Bundle extras;
    private final long position;
    private final VlcPlayManager player;

    /**
     * player.repeat is forwarded as "key_repeat"; extras supplies the URI and optional
     * subtitle data.
     */
    PlayerLauncher(final MultiWindow multiWindow, final Bundle extras, final long position,
            final VlcPlayManager player)
    {
        super();
        this.multiWindow = multiWindow;
        this.extras = extras;
        this.position = position;
        this.player = player;
    }

    @Override
    public final void run()
    {
        final Intent intent = new Intent();
        intent.setClass(this.multiWindow, FullScreenPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(this.extras.getString("key_uri")));
        // For example, a position of 4000 adds no key_position extra, while 12000 is passed on.
        if (this.position > 5000L)
        {
            intent.putExtra("key_position", this.position);
        }
        intent.putExtra("key_repeat", this.player.repeat);
        final String folder = this.extras.getString("subsfolder");
        final String[] subsPaths = this.extras.getStringArray("subspath");
        // The subtitle extras travel only as a pair: if either the folder or the path array is
        // missing, neither is sent.
        if (subsPaths != null && folder != null)
        {
            intent.putExtra("subsfolder", folder);
            intent.putExtra("subspath", subsPaths);
        }
        this.multiWindow.startActivity(intent);
    }
}
