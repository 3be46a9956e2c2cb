package app.search;

import android.view.View;

import b.e.c.b_2;

import com.bellatia.filemanager.R;

import java.io.File;

import app.filemanager.ui.transfer.TransferProgress;

public class FileMoveTask implements Runnable {

    public final boolean overwrite;
    public final File source;
    public final File target;
    public final FileSearchDialog owner;

    public FileMoveTask(FileSearchDialog owner, File source, File target, boolean overwrite) {

        this.owner = owner;
        this.source = source;
        this.target = target;
        this.overwrite = overwrite;
    }

    @Override
    public void run() {

        // Failures are only printed. The item is still removed below, so one failure does not stop
        // the remaining items.
        try {
            b_2.a(source, target);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The list is changed only on the UI thread. Items run one at a time, and each task starts
        // the next one, so index 0 is always the item just handled.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // remove from list
                owner.transferItems.remove(0);

                // move to next
                if (owner.transferItems.size() > 0) {
                    FileSearchDialog.startTransfer(owner, overwrite);
                } else {
                    owner.isTransferring = false;

                    if (owner.isMoving) {
                        // less than 3 MB left: finish without asking
                        if (owner.totalSize - TransferProgress.doneBytes < 3145728L) {
                            FileSearchDialog.onTransferDone(owner, true, overwrite, target);

                        } else {

                            // The first listener passes true, like the path below the threshold.
                            // The second passes false, like the path for transfers that are not
                            // moves.
                            owner.progressDialog.showConfirm(
                                    String.format(
                                            owner.a(R.string.confirm_keep_file_moving_s),
                                            b_2.a(owner.totalSize
                                                    - TransferProgress.doneBytes)),
                                    owner.a(R.string.no), owner.a(R.string.yes),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            FileSearchDialog.onTransferDone(owner,
                                                    true, overwrite, target);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            FileSearchDialog.onTransferDone(owner,
                                                    false, overwrite, target);
                                        }
                                    });
                        }
                    } else {
                        FileSearchDialog.onTransferDone(owner, false, overwrite,
                                target);
                    }
                }
            }
        });
    }

}
