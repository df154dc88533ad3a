/*
 * Orders directories before files, and within each group by name using String.compareTo, which is
 * case-sensitive: "Zoo" sorts before "apple".
 */
package com.peldeza.multiwinplayer;

import java.io.File;
import java.util.Comparator;

public final class FileOrderComparator implements Comparator<File>
{
    @Override
    public final int compare(final File f1, final File f2)
    {
        if (f1.isDirectory() == f2.isDirectory())
        {
            return f1.getName().compareTo(f2.getName());
        }
        return f2.isDirectory() ? 1 : -1;
    }
}
