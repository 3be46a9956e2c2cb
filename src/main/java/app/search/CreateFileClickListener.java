/*
 * Creates a text file in the dialog's directory from the name and body fields when the done button
 * is clicked. An existing name shakes the name field, shows a toast and leaves the dialog open.
 * Otherwise the body is written to the new file, the callback receives it, and the dialog closes.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.ui.UiHelper;

import com.bellatia.filemanager.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CreateFileClickListener implements View.OnClickListener {

    public final NewTextFileDialog dialog;

    public CreateFileClickListener(NewTextFileDialog dialog) {

        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {

        UiHelper.animateClick(view);
        final String name = dialog.views.name.getText().toString();

        // The name is appended to the path as typed, so an empty name resolves to the directory
        // itself, which exists and takes the shake branch.
        File file = new File(dialog.directory.getPath() + File.separator + name);
        if (file.exists()) {
            dialog.views.name.startAnimation(AnimationUtils.loadAnimation(dialog.activity, R.anim.shake));
            UiHelper.showToast(dialog.activity, dialog.getString(R.string.file_existed));
        } else {
            // An IOException shows its message as a toast, and the dialog is still dismissed
            // below.
            try {
                file = new File(dialog.directory.getAbsolutePath() + "/" + name);
                final FileWriter fw = new FileWriter(file, true);
                try {
                    fw.append(new String(dialog.views.body.getText().toString()));
                    fw.flush();
                } finally {
                    fw.close();
                }

                dialog.callback.onSelected(file);

                UiHelper.hideKeyboard((Context) dialog.activity, dialog.views.name);

                dialog.dismiss();
            } catch (IOException ioe) {
                UiHelper.showToast(dialog.activity, ioe.getMessage());
            }
            dialog.dismiss();
        }

    }
}
