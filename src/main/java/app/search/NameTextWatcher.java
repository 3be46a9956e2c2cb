/*
 * Enables the done icon only while the trimmed file name is non-empty, re-checking after every
 * edit and refreshing the icon's look.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.UiHelper;

import app.resources.util.FileUtils;

public class NameTextWatcher implements TextWatcher {

    public final NewTextFileDialog dialog;

    public NameTextWatcher(NewTextFileDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Reads the field rather than s. Because of the trim, a name of only spaces such as "   "
        // disables the button.
        dialog.doneIcon.setEnabled(!FileUtils.isEmpty(dialog.views.name.getText().toString().trim()));
        UiHelper.updateButtonState(dialog.doneIcon);
    }
}
