/*
 * Worker-thread Runnable that lists one folder, sorts the entries with the activity's current
 * comparator and appends a FileItem for each visible entry to activity.items. It writes into the
 * fresh list that openDirectory created just before starting it. Once done, it posts
 * DirectoryLoadedTask to the UI thread, which binds that list to a new adapter.
 */
package com.bellatia.filemanager;

import app.callback.ActionCallback;
import app.resources.model.file.FileItem;
import app.resources.util.FileUtils;
import app.ui.UiHelper;

import java.io.File;
import java.util.Arrays;

public class DirectoryLoader implements Runnable
{
    public final MainActivity activity;
    public final File dir;
    public final ActionCallback callback;

    public DirectoryLoader(MainActivity activity, File dir, ActionCallback callback)
    {
        this.activity = activity;
        this.dir =dir;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        //collect items for list
        File[] files = dir.listFiles();
        // listFiles returns null when the folder cannot be listed; then nothing is added and
        // DirectoryLoadedTask shows the empty view.
        if (files != null)
        {
            Arrays.sort(files, activity.sortComparator);
            for (File item : files)
            {
                // Hidden entries are skipped unless the show-hidden setting is on; the setting is
                // read again for each entry.
                if(!item.isHidden() || UiHelper.isShowHiddenFiles(activity.activity))
                {
                    if (item.isDirectory()) //folder
                    {
                        File[] list = item.listFiles();
                        // The count is of direct children, hidden ones included, and a folder that
                        // cannot be listed counts as 0. The plural string is used only above 1, so
                        // 0 and 1 both take the singular text.
                        int childCount = list!=null ? list.length : 0; //folders and files in folder
                        activity.items.add(new FileItem(item, childCount, item.getName(), String.format(activity.getString(childCount>1 ? R.string.s_items : R.string.s_item), childCount+""), FileUtils.getFileDate(activity.activity, item), false, false));
                    }
                    else //file
                    {
                        // Files get a count of 0 and their byte length formatted as a size, e.g.
                        // 2048 bytes through UiHelper.formatSize.
                        activity.items.add(new FileItem(item, 0, item.getName(), UiHelper.formatSize(item.length()), FileUtils.getFileDate(activity.activity, item), false, false));
                    }
                }
            }
        }

        activity.activity.runOnUiThread(new DirectoryLoadedTask(this));
    }
}
