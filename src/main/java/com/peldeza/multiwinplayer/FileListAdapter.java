/*
 * Adapter that turns the entries array, plus an optional leading ".." row, into one TextView row
 * each. getItem returns null for the ".." row, and getView uses that null to choose the label.
 */
package com.peldeza.multiwinplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * One row per entry, by name, after a first ".." row when the folder has a parent.
 */
final class FileListAdapter extends BaseAdapter
{
    private final Context context;
    private final File[] entries;
    private final boolean canGoUp;

    FileListAdapter(final Context context, final File[] entries, final boolean canGoUp)
    {
        super();
        this.context = context;
        this.entries = entries;
        this.canGoUp = canGoUp;
    }

    @Override
    public final int getCount()
    {
        // Example: 3 entries with canGoUp give 4 rows, positions 0 to 3.
        return this.entries.length + (this.canGoUp ? 1 : 0);
    }

    @Override
    public final Object getItem(final int position)
    {
        // With canGoUp, position 2 maps to entries[1]; position 0 is the ".." row and returns
        // null.
        return this.canGoUp ? (position == 0 ? null : this.entries[position - 1])
                : this.entries[position];
    }

    @Override
    public final long getItemId(final int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Recycled rows are reused as they are and only their text is set afresh, so no other
        // state may be stored on a row.
        final TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1,
                        parent, false));
        final File file = (File) getItem(position);
        row.setText(file == null ? ".." : file.getName());
        return row;
    }
}
