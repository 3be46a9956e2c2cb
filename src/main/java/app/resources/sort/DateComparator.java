package app.resources.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by last-modified time, newest first.
 */
public class DateComparator implements Comparator<File>
{
    @Override
    public int compare(File a, File b)
    {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
