/*
 * Worker-thread Runnable that deletes the file behind a confirmed single-item delete, reaching it
 * through DeleteConfirmListener and its ConfirmDeleteListener parent.
 */
package com.bellatia.filemanager;

import android.content.Context;

import app.ui.UiHelper;

public class DeleteFileTask implements Runnable
{
    public final DeleteConfirmListener owner;

    public DeleteFileTask(DeleteConfirmListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Only regular files are removed from the media store first; folders go straight to
        // UiHelper.deleteFile.
        if(owner.parent.item.file.isFile()) UiHelper.removeFromMediaStore((Context) owner.parent.activity.activity, owner.parent.item.file);
        UiHelper.deleteFile(owner.parent.item.file);
    }
}
