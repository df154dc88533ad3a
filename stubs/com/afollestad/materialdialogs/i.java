/*
 * Replacement for the dialog library's button callback, under its shrunk name i:
 * a(d) is called for the negative button, b(d) for the positive one.
 */
package com.afollestad.materialdialogs;

public interface i {

    void a(d dialog);

    void b(d dialog);
}
