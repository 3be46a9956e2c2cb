package app.search;

import app.filemanager.action.state.ProgressTracker;

public class ProgressUiUpdate implements Runnable {

    public final SizeCalculator sizeCalculator;

    public ProgressUiUpdate(SizeCalculator sizeCalculator) {

        this.sizeCalculator = sizeCalculator;
    }

    @Override
    public void run() {

        // Runs on the UI thread. destDir, the flag and bytesCopied are set before the first
        // transfer, so progress counts up from 0 of totalSize.
        sizeCalculator.progressCallback.owner.destDir = sizeCalculator.file;
        sizeCalculator.progressCallback.owner.isTransferring = true;
        ProgressTracker.bytesCopied = 0;

        FileSearchDialog.startTransfer(
                sizeCalculator.progressCallback.owner, sizeCalculator.progressCallback.isSingle);

        FileSearchDialog.updateProgress(sizeCalculator.progressCallback.owner);
    }

}
