/*
 * Runs on the UI thread after FolderLoader finishes. It re-enables the header buttons, hides the
 * spinner and shows the empty view when only the header row exists. It then binds a new adapter
 * and layout manager over picker.items, restores any saved scroll position for the loaded folder,
 * and finally runs the loader's callback.
 */
package app.filemanager.folderpicker;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.filemanager.action.adapter.FileListAdapter;
import app.ui.UiHelper;

import com.bellatia.filemanager.R;

public class LoadFinishedTask
implements Runnable {

    public final FolderLoader loader;

    public LoadFinishedTask(FolderLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        final FolderPickerDialog picker = loader.picker;
        picker.leftButton.setEnabled(true);
        picker.rightButton.setEnabled(true);
        UiHelper.updateButtonState(picker.leftButton);
        UiHelper.updateButtonState(picker.rightButton);

        picker.dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        picker.loadingView.stop();
        // A size of 1 means a header with no subfolders; an unlistable folder leaves the list at
        // 0, which keeps this view hidden.
        picker.dialog.findViewById(R.id.empty).setVisibility(picker.items.size() == 1 ? View.VISIBLE : View.GONE);

        picker.adapter = new FileListAdapter(picker.activity,
                picker.items,
                picker.getResources().getDimensionPixelSize(R.dimen.file_icon_size), "");

        // Row taps go back to the picker's onItemClick.
        picker.adapter.listener = picker;
        picker.recyclerView.setLayoutManager(new LinearLayoutManager(picker.activity));
        picker.recyclerView.setAdapter(picker.adapter);

        if (picker.scrollPositions.containsKey(loader.folder.getPath())) {
            int firstVisibleItem = picker.scrollPositions.get(loader.folder.getPath());
            picker.recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
        }

        // The callback runs after the adapter is bound, so it can use picker.adapter and scroll
        // the new layout manager.
        if (loader.callback != null) {
            loader.callback.invoke();
        }
    }

}
