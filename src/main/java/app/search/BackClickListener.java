/*
 * Closes the new-text-file dialog on a back click. It animates the view, hides the keyboard from
 * the name field, then dismisses.
 */
package app.search;

import android.content.Context;
import android.view.View;

import app.ui.UiHelper;

public class BackClickListener implements View.OnClickListener {

    public final NewTextFileDialog dialog;

    public BackClickListener(NewTextFileDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        UiHelper.animateClick(view);
        UiHelper.hideKeyboard((Context) dialog.activity, dialog.views.name);
        dialog.dismiss();
    }

}
