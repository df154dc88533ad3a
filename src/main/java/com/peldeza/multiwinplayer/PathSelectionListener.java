/*
 * Receives either a picked file or a typed URL string.
 */
package com.peldeza.multiwinplayer;

import java.io.File;

public interface PathSelectionListener
{
    void onFileSelected(File f);

    void onUrlEntered(String url);
}
