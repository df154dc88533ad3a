/*
 * Has no layout of its own: onCreate shows a FileBrowserDialog with itself as pathListener. Either
 * callback turns the choice into a URI string and puts it under "key_uri". It then opens a
 * MultiWindow with that bundle and finishes.
 */
package com.peldeza.multiwinplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Launcher: shows the file browser and opens the chosen file or URL in a floating window.
 */
public class MainMultiWinActivity extends Activity implements PathSelectionListener
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final FileBrowserDialog browser = new FileBrowserDialog();
        browser.pathListener = this;
        browser.show(getFragmentManager(), "browser");
    }

    @Override
    public void onFileSelected(final File f)
    {
        // A file becomes a file-scheme URI string, the form MultiWindow reads back with Uri.parse.
        play(Uri.fromFile(f).toString());
    }

    @Override
    public void onUrlEntered(final String url)
    {
        play(url);
    }

    private void play(final String uri)
    {
        final Bundle b = new Bundle();
        b.putString("key_uri", uri);
        MultiWindow.launchWindow(this, b);
        finish();
    }
}
