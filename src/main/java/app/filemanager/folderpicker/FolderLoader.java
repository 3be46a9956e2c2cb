/*
 * Background job that fills the picker's item list for one folder. It adds a header entry first,
 * then each subfolder in name order, and skips hidden folders unless the hidden-files setting is
 * on. On the first load it also sums the source files into selectedSize. It then posts
 * LoadFinishedTask to the UI thread.
 */
package app.filemanager.folderpicker;

import app.callback.ActionCallback;
import app.resources.model.file.FileItem;
import app.resources.sort.FileNameComparator;
import app.ui.UiHelper;
import app.resources.util.FileUtils;

import com.bellatia.filemanager.R;

import java.io.File;
import java.util.Arrays;

public class FolderLoader
implements Runnable {

    public final FolderPickerDialog picker;
    public final File folder;
    public final ActionCallback callback;

    public FolderLoader(FolderPickerDialog picker, File folder, ActionCallback callback) {
        this.picker = picker;
        this.folder = folder;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Set before listing, so currentFolder changes even when listFiles returns null and the
        // list stays empty.
        picker.currentFolder = folder;
        File[] files = this.folder.listFiles();

        if (files != null) {
            // The header's count includes every entry returned, plain files and hidden ones too;
            // at rootPath it shows the root_folder label instead of the name.
            FileItem header = new FileItem(folder, files.length,
                    folder.getPath().equals(picker.rootPath) ? picker.getString(R.string.root_folder) : folder.getName(),
                    folder.getPath(), "", true, false);
            picker.items.add(header);

            Arrays.sort(files, new FileNameComparator());

            for (File f : files) {
                // Only non-files are listed; a hidden one appears only while the hidden-files
                // setting is on.
                if (!f.isFile() && (!f.isHidden() || UiHelper.isShowHiddenFiles(picker.activity))) {
                    int numFiles = 0;
                    File[] childs = f.listFiles();
                    if (childs != null) {
                        numFiles = childs.length;
                    }
                    // Only numFiles above 1 picks the plural string, so 0 and 1 both use s_item;
                    // for example, 3 children give s_items formatted with "3".
                    FileItem item = new FileItem(f, numFiles, f.getName(),
                            String.format(picker.getString(numFiles > 1 ? R.string.s_items : R.string.s_item), numFiles + ""),
                            FileUtils.getFileDate(picker.activity, f), false, false);
                    picker.items.add(item);
                }
            }
        }

        // Runs only while selectedSize is still 0, so the total is normally computed once and kept
        // across later folder loads.
        if (picker.selectedSize == 0) {
            for (int i = 0; i < picker.sourceFiles.size(); i++) {
                File f = picker.sourceFiles.get(i);
                long size = f.isFile() ? f.length() : UiHelper.getFolderSize(f);
                picker.selectedSize += size;
            }
        }

        picker.activity.runOnUiThread(new LoadFinishedTask(this));
    }

}
