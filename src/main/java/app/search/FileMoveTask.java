/*
 * Copies one queued item from source to target. Then, on the UI thread, it drops the head of the
 * owner's transfer queue and either starts the next transfer or finishes. When the queue empties
 * while moving, a remainder under 3 MB finishes at once; otherwise the user is asked, and the
 * answer sets the flag given to onTransferDone. When not moving, it finishes with false.
 */
package app.search;

import android.view.View;

import app.ui.UiHelper;

import com.bellatia.filemanager.R;

import java.io.File;

import app.filemanager.action.state.ProgressTracker;

public class FileMoveTask implements Runnable {

    public final boolean isSingle;
    public final File source;
    public final File target;
    public final FileSearchDialog owner;

    public FileMoveTask(FileSearchDialog owner, File source, File target, boolean isSingle) {

        this.owner = owner;
        this.source = source;
        this.target = target;
        this.isSingle = isSingle;
    }

    @Override
    public void run() {

        // A failure is shown to the user. The item is still removed below, so one failure does not
        // stop the remaining items.
        try {
            UiHelper.copyFile(source, target);
        } catch (Exception ex) {
            ex.printStackTrace();
            UiHelper.showToast(owner.activity, ex.getMessage());
        }

        // The queue update and the next start are posted to the UI thread and run after this copy
        // has returned.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // remove from list
                owner.transferItems.remove(0);

                // move to next
                if (owner.transferItems.size() > 0) {
                    // Each finished item starts the next transfer from this callback, so items run
                    // one after another rather than in parallel.
                    FileSearchDialog.startTransfer(owner, isSingle);
                } else {
                    // Cleared only once the queue is empty.
                    owner.isTransferring = false;

                    if (owner.isMoving) {
                        // less than 3 MB left: finish without asking
                        if (owner.totalSize - ProgressTracker.bytesCopied < 3145728L) {
                            // The threshold 3145728 is 3 × 1024 × 1024 bytes. For example, a
                            // totalSize of 5,000,000 with 3,000,000 copied leaves 2,000,000, which
                            // is under it, so no prompt is shown.
                            FileSearchDialog.onTransferDone(owner, true, isSingle, target);

                        } else {

                            // The message shows the uncopied remainder formatted by
                            // UiHelper.formatSize. The first listener finishes with true and the
                            // second with false.
                            owner.progressDialog.showConfirm(
                                    String.format(
                                            owner.getString(R.string.confirm_keep_file_moving_s),
                                            UiHelper.formatSize(owner.totalSize
                                                    - ProgressTracker.bytesCopied)),
                                    owner.getString(R.string.no), owner.getString(R.string.yes),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            FileSearchDialog.onTransferDone(owner,
                                                    true, isSingle, target);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            FileSearchDialog.onTransferDone(owner,
                                                    false, isSingle, target);
                                        }
                                    });
                        }
                    } else {
                        // Not moving: the transfer finishes with false and no prompt.
                        FileSearchDialog.onTransferDone(owner, false, isSingle,
                                target);
                    }
                }
            }
        });
    }

}
