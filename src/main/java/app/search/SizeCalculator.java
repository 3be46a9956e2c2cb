package app.search;

import java.io.File;

import app.ui.UiHelper;
import app.resources.model.file.FileItem;

public class SizeCalculator implements Runnable {

    public final ProgressCallback progressCallback;
    public final File file;

    public SizeCalculator(ProgressCallback progressCallback, File file) {

        this.progressCallback = progressCallback;
        this.file = file;
    }

    @Override
    public void run() {

        // Runs off the UI thread. The total is reset, then plain files add their length and
        // everything else goes through UiHelper.getFolderSize. For example, 1000 and 2500 bytes sum to 3500.
        progressCallback.owner.totalSize = 0;
        for (int i = 0; i < progressCallback.owner.transferItems.size(); i++) {
            final FileItem item = progressCallback.owner.transferItems.get(i);
            long size = item.file.isFile() ?
                    item.file.length() : UiHelper.getFolderSize(item.file);
            progressCallback.owner.totalSize += size;
        }

        // The transfer starts only after the whole total is known.
        progressCallback.owner.activity.runOnUiThread(new ProgressUiUpdate(this));
    }

}
