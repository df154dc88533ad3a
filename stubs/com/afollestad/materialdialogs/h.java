/*
 * Small working replacement for the dialog library's builder, under its shrunk name h, on
 * android.app.AlertDialog: a(int) title, b(int) custom-view layout, a(String) positive text,
 * b(String) negative text, a(i) button callback, a(String[]) items, a(int, k) the selected item
 * and the single-choice callback; f() builds the d.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class h {

    private final Context context;
    private int title;
    private View customView;
    private String positiveText;
    private String negativeText;
    private i callback;
    private String[] items;
    private int selected = -1;
    private k choiceCallback;

    public h(Context context) {
        this.context = context;
    }

    public h a(int titleRes) {
        title = titleRes;
        return this;
    }

    public h b(int layoutRes) {
        customView = LayoutInflater.from(context).inflate(layoutRes, null);
        return this;
    }

    public h a(String text) {
        positiveText = text;
        return this;
    }

    public h b(String text) {
        negativeText = text;
        return this;
    }

    public h a(i callback) {
        this.callback = callback;
        return this;
    }

    public h a(String[] items) {
        this.items = items;
        return this;
    }

    public h a(int selected, k callback) {
        this.selected = selected;
        choiceCallback = callback;
        return this;
    }

    public d f() {
        View view = customView;
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_single_choice, items));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (selected >= 0) {
                list.setItemChecked(selected, true);
            }
            view = list;
        }
        final d dialog = new d(context, view);
        if (title != 0) {
            dialog.setTitle(title);
        }
        if (view != null) {
            dialog.setView(view);
        }
        if (items != null && choiceCallback != null) {
            ((ListView) view).setOnItemClickListener(
                    (parent, item, position, id) -> choiceCallback.a(dialog, position));
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    (di, which) -> callback.b(dialog));
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    (di, which) -> callback.a(dialog));
        }
        return dialog;
    }
}
