/*
 * Maps a file to the name of its type icon. Folders are checked first; otherwise the lower-cased
 * extension from FileUtils is matched against fixed groups of image, video, audio, package,
 * document and archive extensions. A name is returned rather than a resource id, so the caller
 * resolves it at run time.
 */
package app.filemanager.action.icons;

import app.resources.util.FileUtils;

import java.io.File;

/**
 * Drawable names for file types, looked up by name with getIdentifier. Every name returned here
 * is a drawable of the app.
 */
public final class IconNames
{
    private IconNames()
    {
    }

    /**
     * The type icon for file, by extension; icon_folder for a folder and ic_file when the
     * extension is not known.
     */
    public static String getIconName(File file)
    {
        // This check comes before the extension, so a folder named "photos.jpg" still gets the
        // folder icon.
        if (file.isDirectory()) return "icon_folder";
        // getExtension already lower-cases the extension and takes the text after the last dot. So
        // "Photo.JPG" matches "jpg" and "backup.tar.gz" matches "gz". A name without an extension
        // gives "" and reaches default.
        switch (FileUtils.getExtension(file))
        {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "heic":
            case "heif":
            case "ico":
            case "raw":
            case "svg":
            case "tif":
            case "tiff":
            case "webp":
            case "xcf":
                return "ic_file_image";
            case "mp4":
            case "mkv":
            case "mov":
            case "avi":
            case "3gp":
            case "flv":
            case "m4v":
            case "mpg":
            case "mpeg":
            case "webm":
            case "wmv":
                return "ic_file_video";
            case "mp3":
            case "flac":
            case "aac":
            case "aiff":
            case "alac":
            case "amr":
            case "m4a":
            case "ogg":
            case "opus":
            case "wav":
            case "wax":
            case "wma":
                return "ic_file_audio";
            case "apk":
                return "ic_file_apk";
            case "doc":
            case "docx":
            case "odt":
            case "pdf":
            case "ppt":
            case "pptx":
            case "rtf":
            case "txt":
            case "xls":
            case "xlsx":
            case "csv":
                return "ic_file_document";
            case "zip":
            case "rar":
            case "tar":
            case "7z":
            case "gz":
                return "ic_file_zip";
            default:
                return "ic_file";
        }
    }
}
