package com.bellatia.filemanager;

import android.content.Context;

import b.e.c.b_2;

/**
 * Runs the deletion of one item off the UI thread; DeleteConfirmListener starts it.
 */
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
        b_2.a(owner.parent.item.file);
        if(owner.parent.item.file.isFile()) b_2.b((Context) owner.parent.activity.activity, owner.parent.item.file);
    }
}
