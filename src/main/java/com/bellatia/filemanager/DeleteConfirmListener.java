/*
 * Runs when a single-item delete is confirmed. It closes the dialog and starts a DeleteFileTask on
 * a new thread. Without waiting for that task, it removes the row from the list and adapter.
 */
package com.bellatia.filemanager;

import android.view.View;

import app.resources.view.dialog.MessageDialog;

public class DeleteConfirmListener implements View.OnClickListener
{
    public final ConfirmDeleteListener parent;
    public final MessageDialog dialog;

    public DeleteConfirmListener(ConfirmDeleteListener parent, MessageDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        Thread thread = new Thread(new DeleteFileTask(this));
        thread.start();
        parent.activity.items.remove(parent.position);
        parent.activity.adapter.notifyItemRemoved(parent.position);
        // The current folder's saved scroll row is dropped, since every row after the removed one
        // moves up by one.
        parent.activity.scrollPositions.remove(parent.activity.currentDir.getPath());
        if(parent.activity.items.size()==0) parent.activity.ui.empty.setVisibility(View.VISIBLE);
    }
}
