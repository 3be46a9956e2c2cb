package app.search;

import app.filemanager.ui.transfer.TransferProgress;

public class ProgressUiUpdate implements Runnable {

    public final SizeCalculator sizeCalculator;

    public ProgressUiUpdate(SizeCalculator sizeCalculator) {

        this.sizeCalculator = sizeCalculator;
    }

    @Override
    public void run() {

        // Runs on the UI thread. destDir, the flag and doneBytes are set before the first
        // transfer, so progress counts up from 0 of totalSize.
        sizeCalculator.progressCallback.owner.destDir = sizeCalculator.file;
        sizeCalculator.progressCallback.owner.isTransferring = true;
        TransferProgress.doneBytes = 0;

        FileSearchDialog.startTransfer(
                sizeCalculator.progressCallback.owner, sizeCalculator.progressCallback.keepSource);

        FileSearchDialog.updateProgress(sizeCalculator.progressCallback.owner);
    }

}
