/*
 * Runs when a destination directory is chosen. It records whether this is a move, then opens a
 * non-cancelable progress dialog at 0. It then starts a background thread that sums the queued
 * items' sizes before any transfer begins.
 */
package app.search;

import java.io.File;

import app.callback.FileCallback;
import app.resources.view.dialog.MessageDialog;

public class ProgressCallback implements FileCallback {

    public final FileSearchDialog owner;

    public final boolean moveMode;
    public final boolean isSingle;

    public ProgressCallback(FileSearchDialog owner, boolean moveMode, boolean isSingle) {

        this.owner = owner;
        this.moveMode = moveMode;
        this.isSingle = isSingle;
    }

    @Override
    public void onSelected(File file) {

        owner.isMoving = moveMode;

        owner.progressDialog = new MessageDialog(owner.activity);
        owner.progressDialog.cancelable = false;
        owner.progressDialog.show();
        owner.progressDialog.setProgress(0);

        new Thread(new SizeCalculator(this, file)).start();
    }

}
