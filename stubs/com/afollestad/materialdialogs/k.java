/*
 * Replacement for the dialog library's single-choice callback, under its shrunk name k:
 * a(d, which) is called with the index of the item chosen.
 */
package com.afollestad.materialdialogs;

public interface k {

    void a(d dialog, int which);
}
