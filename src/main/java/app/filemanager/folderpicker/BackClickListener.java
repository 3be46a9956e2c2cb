/*
 * Back-arrow handler: it dismisses the picker at the root path, and otherwise loads the current
 * folder's parent.
 */
package app.filemanager.folderpicker;

import android.view.View;

import app.ui.UiHelper;

public class BackClickListener implements View.OnClickListener {

    public final FolderPickerDialog fragment;

    public BackClickListener(FolderPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UiHelper.animateClick(view);
        if (fragment.currentFolder.getPath().equals(fragment.rootPath)) {
            // cancel
            fragment.dismiss();
        } else {
            // Forgets the saved scroll offset of the folder being left, so reopening it starts at
            // the top; the parent's saved offset is still restored.
            fragment.scrollPositions.remove(fragment.currentFolder.getPath());
            fragment.loadFolder(fragment.currentFolder.getParentFile(), null);
        }
    }

}
