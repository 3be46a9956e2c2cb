/*
 * Handles the delete entry of one item's context menu. A click opens a confirmation dialog, and
 * accepting it hands control to DeleteConfirmListener, which reads the activity, item and list
 * position stored here.
 */
package com.bellatia.filemanager;

import android.view.View;

import app.resources.model.file.FileItem;
import app.resources.view.dialog.MessageDialog;

public class ConfirmDeleteListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final FileItem item;
    /**
     * Index of the item in activity.items when the menu was built; the confirmed delete removes
     * exactly this index.
     */
    public final int position;

    public ConfirmDeleteListener(MainActivity activity, FileItem item, int position)
    {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        MessageDialog dialog = new MessageDialog(activity.activity);
        dialog.show();
        dialog.showConfirm(activity.getString(R.string.confirm_delete_item), activity.getString(R.string.cancel), activity.getString(R.string.ok), new DeleteConfirmListener(this, dialog));
    }
}
