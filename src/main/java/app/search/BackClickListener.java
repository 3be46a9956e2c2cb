package app.search;

import android.content.Context;
import android.view.View;

import b.e.c.b_2;

/**
 * Handles the header's back button. Nothing is written to disk on this path, and the typed name
 * and body are dropped.
 */
public class BackClickListener implements View.OnClickListener {

    public final NewTextFileDialog dialog;

    public BackClickListener(NewTextFileDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        b_2.b(view);
        b_2.a((Context) dialog.activity, dialog.views.name);
        dialog.a(false, false);
    }

}
