package app.resources.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for paths, names and file types.
 */
public final class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * Path of the primary external storage, e.g. "/storage/emulated/0".
     */
    public static String getRootPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * True for null or a text of length 0.
     */
    public static boolean isEmpty(CharSequence text)
    {
        return text == null || text.length() == 0;
    }

    /**
     * Lower-case extension without the dot, e.g. "jpg" for "Photo.JPG"; "" when the name has
     * none (a leading dot, as in ".nomedia", does not start one).
     */
    public static String getExtension(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0) return "";
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Mime type by extension, e.g. "image/jpeg"; "" when unknown, so callers can test prefixes.
     */
    public static String getMimeType(File file)
    {
        String extension = getExtension(file);
        String type = extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "" : type;
    }

    /**
     * Path for source inside destDir that nothing uses yet: its own name when free, otherwise
     * the name with a number before the extension, e.g. "a.txt", "a (1).txt", "a (2).txt".
     */
    public static String getTargetPath(File source, File destDir)
    {
        String name = source.getName();
        File target = new File(destDir, name);
        if (!target.exists()) return target.getPath();
        String base = name;
        String extension = "";
        int dot = name.lastIndexOf('.');
        if (!source.isDirectory() && dot > 0)
        {
            base = name.substring(0, dot);
            extension = name.substring(dot);
        }
        int number = 1;
        do
        {
            target = new File(destDir, base + " (" + number + ")" + extension);
            number++;
        }
        while (target.exists());
        return target.getPath();
    }

    /**
     * Last-modified date and time in the user's date and time formats.
     */
    public static String getFileDate(Context context, File file)
    {
        Date date = new Date(file.lastModified());
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
