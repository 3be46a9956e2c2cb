/*
 * Applies a finished rename to the list row. For files it removes the old path from the media
 * store and scans the new one. It then points the FileItem at the new file, updates its name, sets
 * renamed, and refreshes the row at the position RenameListener captured.
 */
package com.bellatia.filemanager;

import android.content.Context;

import app.callback.FileCallback;
import app.ui.UiHelper;

import java.io.File;

public class RenameCallback implements FileCallback
{
    public final RenameListener owner;

    public RenameCallback(RenameListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSelected(File file)
    {
        //update list
        if(file.isFile())
        {
            UiHelper.removeFromMediaStore((Context) owner.activity.activity, owner.item.file);
            UiHelper.scanFile((Context) owner.activity.activity, file);
        }
        // The old file is removed from the media store above before this field is overwritten,
        // since afterwards only the new path is known.
        owner.item.file = file;
        owner.item.name = file.getName();
        owner.item.renamed = true;
        owner.activity.adapter.notifyItemChanged(owner.position);
    }
}
