/*
 * Long.compare with the arguments reversed sorts in descending order; files of equal length
 * compare as 0.
 */
package app.resources.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by File.length(), biggest first.
 */
public class SizeComparator implements Comparator<File>
{
    @Override
    public int compare(File a, File b)
    {
        return Long.compare(b.length(), a.length());
    }
}
