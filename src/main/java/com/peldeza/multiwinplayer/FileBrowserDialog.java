/*
 * A dialog fragment that opens on the folder from myApplication's getLastPath, or on external
 * storage when that is null or not a folder. It fills a ListView with the sorted entries of that
 * folder through FileListAdapter. Row clicks go to FileItemClickListener, and the open_url button
 * comes back to onClick, which builds a second dialog guarded by UrlTextWatcher. The
 * package-visible fields are the state those helper listeners read and change.
 * MainMultiWinActivity sets pathListener before show, and every dismissal is passed on to
 * DismissListener.
 */
package com.peldeza.multiwinplayer;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.afollestad.materialdialogs.d;

import java.io.File;
import java.util.Arrays;

/**
 * Lists folders and video files, starting at the last folder chosen, and offers a URL dialog.
 */
public class FileBrowserDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * The folder whose entries are shown; listFiles reads it, so it must be set before listFiles
     * is called.
     */
    File currentDir;
    /**
     * True when currentDir has a parent. The adapter then puts a ".." row first and shifts every
     * entry down by one position.
     */
    boolean canGoUp;
    /**
     * The sorted listing of currentDir; with canGoUp, entries[i] is list row i + 1.
     */
    File[] entries;
    PathSelectionListener pathListener;
    ListView listView;
    /**
     * Created once with this fragment and called from onDismiss after the framework's own dismiss
     * handling.
     */
    private final DismissListener dismissListener = new DismissListener(this);

    /**
     * currentDir's folders and video files, folders first, then by name.
     */
    final File[] listFiles()
    {
        final File[] files = this.currentDir.listFiles(new MediaFileFilter(this));
        // File.listFiles returns null when the path can't be listed as a folder. The empty array
        // keeps the adapter's length arithmetic working.
        if (files == null)
        {
            return new File[0];
        }
        Arrays.sort(files, new FileOrderComparator());
        return files;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final String lastPath = myApplication.getInstance().getLastPath();
        // A stored path that no longer exists, or that names a file, falls back to external
        // storage, so a deleted folder isn't opened.
        this.currentDir = lastPath != null && new File(lastPath).isDirectory() ? new File(lastPath)
                : Environment.getExternalStorageDirectory();
        // getParent is null only at a root such as "/", so no ".." row appears there.
        this.canGoUp = this.currentDir.getParent() != null;
        this.entries = listFiles();
        final d dialog = new com.afollestad.materialdialogs.h(getActivity())
                .b(R.layout.file_browser).f();
        dialog.setTitle(this.currentDir.getAbsolutePath());
        dialog.b().findViewById(R.id.open_url).setOnClickListener(this);
        this.listView = (ListView) dialog.b().findViewById(R.id.list);
        this.listView.setAdapter(new FileListAdapter(getActivity(), this.entries, this.canGoUp));
        this.listView.setOnItemClickListener(new FileItemClickListener(this, dialog));
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        // super runs first, so the fragment's own dismissal is done before DismissListener sees
        // it.
        super.onDismiss(dialog);
        this.dismissListener.onDismiss(dialog);
    }

    /**
     * The "open URL" button: a dialog whose OK stays disabled until a URL is typed.
     */
    @Override
    public void onClick(final View v)
    {
        final d urlDialog = new com.afollestad.materialdialogs.h(getActivity()).a(R.string.open_url)
                .b(R.layout.dialog_url).a(getString(android.R.string.ok))
                .b(getString(android.R.string.cancel)).a(new UrlDialogCallback(this)).f();
        final AutoCompleteTextView url = (AutoCompleteTextView) urlDialog.b().findViewById(R.id.url);
        url.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, MediaUtils.sampleUrls));
        urlDialog.show();
        final View ok = urlDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK starts disabled. UrlTextWatcher, holding the button, is attached last, so only later
        // typing can enable it.
        ok.setEnabled(false);
        url.addTextChangedListener(new UrlTextWatcher(this, ok));
    }

    /**
     * Called once the URL was handed on: the browser closes, as it does after a file choice.
     */
    final void openUrl(final String url)
    {
        // Cleared before dismiss, so onDismiss runs with pathListener already null.
        this.pathListener = null;
        dismiss();
    }
}
