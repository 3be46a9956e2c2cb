package app.resources.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by name, A to Z, ignoring case.
 */
public class FileNameComparator implements Comparator<File>
{
    @Override
    public int compare(File a, File b)
    {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
