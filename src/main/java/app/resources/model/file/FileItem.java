package app.resources.model.file;

import java.io.File;

/**
 * One row of a file list: the file and the texts shown for it, with its row state.
 */
public class FileItem
{
    public File file;
    /**
     * Entries inside a folder; 0 for a file.
     */
    public final int childCount;
    public String name;
    /**
     * Second line: the size of a file, the entry count of a folder, or a path.
     */
    public final String info;
    /**
     * Date text; empty when not shown.
     */
    public final String time;
    /**
     * Name shown in bold, e.g. for a folder the list just scrolled to.
     */
    public boolean bold;
    public boolean selected;
    /**
     * Set once the file was renamed in place, after the list was loaded.
     */
    public boolean renamed = false;

    public FileItem(File file, int childCount, String name, String info, String time, boolean bold, boolean selected)
    {
        this.file = file;
        this.childCount = childCount;
        this.name = name;
        this.info = info;
        this.time = time;
        this.bold = bold;
        this.selected = selected;
    }
}
