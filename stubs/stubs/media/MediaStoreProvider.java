// Stand-in for the device's MediaStore files provider, for Robolectric. Register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY). It answers
// MediaStore.Files.getContentUri(volume) from the files really under external storage.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * MediaStore files provider. Each query and delete walks external storage into a fresh
 * in-memory table with MediaStore's column names, then runs the caller's projection,
 * selection, arguments and sort order against it.
 */
public class MediaStoreProvider extends ContentProvider
{
    private static final String TABLE = "files";
    /**
     * The columns of MediaStore.Files: _data is the absolute path, title the name without its
     * extension, dates are in seconds, folders have size 0 and no mime type.
     */
    private static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "_data TEXT, "
            + "_display_name TEXT, "
            + "title TEXT, "
            + "_size INTEGER, "
            + "date_added INTEGER, "
            + "date_modified INTEGER, "
            + "mime_type TEXT)";
    private static final String INSERT = "INSERT INTO " + TABLE
            + " (_data, _display_name, title, _size, date_added, date_modified, mime_type)"
            + " VALUES (?, ?, ?, ?, ?, ?, ?)";

    @Override
    public boolean onCreate()
    {
        return true;
    }

    /**
     * Rows of the files under external storage; null for any other uri.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if (!isFilesUri(uri))
        {
            return null;
        }
        final SQLiteDatabase db = index();
        Cursor cursor;
        try
        {
            cursor = select(db, projection, selection, selectionArgs, sortOrder);
        }
        catch (RuntimeException e)
        {
            db.close();
            throw e;
        }
        // The rows are read lazily, so the table lives until the caller closes the cursor.
        return new CursorWrapper(cursor)
        {
            @Override
            public void close()
            {
                super.close();
                db.close();
            }
        };
    }

    /**
     * Deletes the matching rows, e.g. selection "_data=?" with the path as its argument. As on
     * the device, a deleted row takes its file with it. Returns the number of rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        if (!isFilesUri(uri))
        {
            return 0;
        }
        SQLiteDatabase db = index();
        try
        {
            Cursor cursor = select(db, new String[] {MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            int count = 0;
            try
            {
                while (cursor.moveToNext())
                {
                    new File(cursor.getString(0)).delete();
                    count++;
                }
            }
            finally
            {
                cursor.close();
            }
            return count;
        }
        finally
        {
            db.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    /**
     * True for content://media/VOLUME/file, what MediaStore.Files.getContentUri(VOLUME) gives.
     */
    private static boolean isFilesUri(Uri uri)
    {
        List<String> segments = uri.getPathSegments();
        return MediaStore.AUTHORITY.equals(uri.getAuthority()) && segments.size() == 2 && "file".equals(segments.get(1));
    }

    /**
     * Runs the query. The device's database has the collations UNICODE and LOCALIZED; when this
     * one lacks them, the query runs again with NOCASE in their place.
     */
    private static Cursor select(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        try
        {
            return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        }
        catch (SQLiteException e)
        {
            String plainSelection = plainCollation(selection);
            String plainSortOrder = plainCollation(sortOrder);
            if (equal(plainSelection, selection) && equal(plainSortOrder, sortOrder))
            {
                throw e;
            }
            return db.query(TABLE, projection, plainSelection, selectionArgs, null, null, plainSortOrder);
        }
    }

    private static String plainCollation(String sql)
    {
        return sql == null ? null : sql.replaceAll("(?i)COLLATE\\s+(UNICODE|LOCALIZED)", "COLLATE NOCASE");
    }

    private static boolean equal(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A new in-memory table holding every file and folder under external storage.
     */
    private static SQLiteDatabase index()
    {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try
        {
            db.execSQL(CREATE);
            SQLiteStatement insert = db.compileStatement(INSERT);
            db.beginTransaction();
            try
            {
                addTree(Environment.getExternalStorageDirectory(), insert);
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
                insert.close();
            }
        }
        catch (RuntimeException e)
        {
            db.close();
            throw e;
        }
        return db;
    }

    /**
     * Adds a row for each child of folder, and for everything under its subfolders.
     */
    private static void addTree(File folder, SQLiteStatement insert)
    {
        File[] children = folder.listFiles();
        if (children == null)
        {
            return;
        }
        for (File child : children)
        {
            boolean isFolder = child.isDirectory();
            String name = child.getName();
            int dot = name.lastIndexOf('.');
            String mimeType = isFolder || dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            long seconds = child.lastModified() / 1000;
            insert.clearBindings();
            insert.bindString(1, child.getAbsolutePath());
            insert.bindString(2, name);
            insert.bindString(3, !isFolder && dot > 0 ? name.substring(0, dot) : name);
            insert.bindLong(4, isFolder ? 0 : child.length());
            insert.bindLong(5, seconds);
            insert.bindLong(6, seconds);
            if (mimeType == null)
            {
                insert.bindNull(7);
            }
            else
            {
                insert.bindString(7, mimeType);
            }
            insert.executeInsert();
            if (isFolder)
            {
                addTree(child, insert);
            }
        }
    }
}
