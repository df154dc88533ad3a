/*
 * Item click handler for the file browser list. When canGoUp is set, row 0 stands for the parent
 * directory and every other row is shifted by one into entries. Choosing a directory makes it the
 * current directory, and the list is then rebuilt from fragment.listFiles(). Choosing a file hands
 * it to pathListener, saves its parent folder as the last path and dismisses the dialog.
 */
package com.peldeza.multiwinplayer;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.d;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
    final FileBrowserDialog fragment;
    private final d dialog;

    FileItemClickListener(final FileBrowserDialog fragment, final d dialog)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id)
    {
        if (this.fragment.canGoUp && position == 0)
        {
            this.fragment.currentDir = this.fragment.currentDir.getParentFile();
            // At the filesystem root getParent() is null, so the up row is not offered there.
            this.fragment.canGoUp = this.fragment.currentDir.getParent() != null;
        }
        else
        {
            // With canGoUp, position 3 maps to entries[2], because row 0 is the up row; without
            // it, position 3 maps to entries[3].
            final File selectedFile = this.fragment.entries[this.fragment.canGoUp ? position - 1
                    : position];
            if (!selectedFile.isDirectory())
            {
                this.fragment.pathListener.onFileSelected(selectedFile);
                myApplication.getInstance().saveLastPath(selectedFile.getParent());
                this.fragment.pathListener = null;
                this.dialog.dismiss();
                return;
            }
            this.fragment.currentDir = selectedFile;
            this.fragment.canGoUp = true;
        }
        // After any directory change, the entries, the title and the adapter are refreshed in that
        // order, so the new adapter gets the new array and the current canGoUp.
        this.fragment.entries = this.fragment.listFiles();
        this.fragment.getDialog().setTitle(this.fragment.currentDir.getAbsolutePath());
        this.fragment.listView.setAdapter(null);
        this.fragment.listView.setAdapter(new FileListAdapter(this.fragment.getActivity(),
                this.fragment.entries, this.fragment.canGoUp));
    }
}
