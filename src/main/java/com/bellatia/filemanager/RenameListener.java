/*
 * Rename entry of an item's context menu: it opens UiHelper's rename dialog for the item's file
 * and passes a RenameCallback, which reads back this listener's activity, item and position.
 */
package com.bellatia.filemanager;

import android.view.View;

import app.resources.model.file.FileItem;
import app.ui.UiHelper;

public class RenameListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final FileItem item;
    public final int position;

    public RenameListener(MainActivity activity, FileItem item, int position)
    {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        UiHelper.showRenameDialog(activity.activity, item.file, new RenameCallback(this));
    }
}
