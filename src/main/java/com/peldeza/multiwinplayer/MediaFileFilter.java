/*
 * FileFilter that keeps every directory, so browsing can go into it, and every file whose name
 * MediaUtils.isVideoType accepts; all other files are dropped.
 */
package com.peldeza.multiwinplayer;

import java.io.File;
import java.io.FileFilter;

final class MediaFileFilter implements FileFilter
{
    final FileBrowserDialog fragment;

    MediaFileFilter(final FileBrowserDialog fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean accept(final File file)
    {
        return file.isDirectory() || MediaUtils.isVideoType(file.getName());
    }
}
