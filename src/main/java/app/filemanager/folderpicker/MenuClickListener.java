/*
 * Builds the header's overflow menu with three actions: create a folder in the current one, toggle
 * hidden items, and refresh. Each action clears the current folder's saved scroll position and
 * reloads it through loadFolder, so the list starts at the top. After a folder is created, the
 * reload callback finds the new row, scrolls to it and marks it bold.
 */
package app.filemanager.folderpicker;

import android.view.View;
import android.widget.Button;

import app.callback.ActionCallback;
import app.callback.FileCallback;
import app.resources.view.dialog.ContextMenuDialog;
import app.ui.UiHelper;

import com.bellatia.filemanager.R;

import java.io.File;

public class MenuClickListener implements View.OnClickListener {

    public final FolderPickerDialog fragment;

    public MenuClickListener(FolderPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiHelper.animateClick(v);

        ContextMenuDialog menu = new ContextMenuDialog(fragment.activity);
        menu.style = 4;

        // Create folder is enabled only when the current folder is writable.
        menu.addItem(R.drawable.ic_plus,
                fragment.getString(R.string.create_folder),
                fragment.currentFolder.canWrite(),
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        UiHelper.showCreateFolderDialog(fragment.activity,
                                fragment.currentFolder,
                                new FileCallback() {
                                    @Override
                                    public void onSelected(final File createdFile) {
                                        fragment.scrollPositions.remove(fragment.currentFolder.getPath());
                                        // The ActionCallback runs from LoadFinishedTask after the
                                        // new adapter is bound, so items and adapter already
                                        // reflect the reloaded folder.
                                        fragment.loadFolder(new File(fragment.currentFolder.getAbsolutePath()),
                                                new ActionCallback() {
                                                    public void invoke() {
                                                        // Matches by path because the new folder's index
                                                        // depends on the name sort, and stops at the first
                                                        // match. If nothing matches, for example a dot-named
                                                        // folder while hidden items are off, no row is
                                                        // marked.
                                                        for (int i = 0; i < fragment.items.size(); i++) {
                                                            if (fragment.items.get(i).file.getPath()
                                                                    .equals(createdFile.getPath())) {
                                                                fragment.recyclerView.getLayoutManager().scrollToPosition(i);
                                                                fragment.items.get(i).bold = true;
                                                                fragment.adapter.notifyItemChanged(i);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                });
                    }
                });

        // The checkbox icon shows the setting as it was when the menu opened.
        menu.addItem(UiHelper.isShowHiddenFiles(fragment.activity) ?
                        R.drawable.ic_checkbox_checked :
                        R.drawable.ic_checkbox_uncheck,
                fragment.getString(R.string.hidden_items),
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        // The setting is flipped before reloading, since FolderLoader reads it for
                        // each entry.
                        UiHelper.setShowHiddenFiles(fragment.activity, !UiHelper.isShowHiddenFiles(fragment.activity));
                        fragment.scrollPositions.remove(fragment.currentFolder.getPath());
                        fragment.loadFolder(fragment.currentFolder, null);
                    }
                });

        // Refresh reloads the same folder, which picks up changes made outside the picker.
        menu.addItem(R.drawable.ic_refresh,
                fragment.getString(R.string.refresh),
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.scrollPositions.remove(fragment.currentFolder.getPath());
                        fragment.loadFolder(fragment.currentFolder, null);
                    }
                });

        menu.show();
    }

}
