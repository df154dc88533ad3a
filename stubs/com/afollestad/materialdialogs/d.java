/*
 * Small working replacement for the dialog library's dialog, kept under its shrunk name d: the
 * library is served only with support libraries that no registry here has. An android.app
 * AlertDialog built by h; b() returns its custom view.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class d extends AlertDialog {

    private final View customView;

    d(Context context, View customView) {
        super(context);
        this.customView = customView;
    }

    public final View b() {
        return customView;
    }
}
