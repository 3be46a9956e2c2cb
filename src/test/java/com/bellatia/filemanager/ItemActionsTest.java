/*
 * Each test builds its own storage tree with Host.prepare, launches MainActivity, and drives one
 * entry of a row's long-press menu through menu(). menu() finds the row with row(), long-presses
 * it, runs the main looper, and taps the dialog text with Host.click. Results are checked on disk,
 * in the intents the shadow activity records, in toasts, in the media scanner and content resolver
 * shadows, and in the laid-out list rows. Deletes finish off the main thread, so those checks poll
 * with until().
 */
package com.bellatia.filemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.ui.VideoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bellatia.filemanager.Host.click;
import static com.bellatia.filemanager.Host.find;
import static com.bellatia.filemanager.Host.until;

@RunWith(RobolectricTestRunner.class)
public class ItemActionsTest
{
    @Test
    public void openStartsViewerPlaysVideoAndOpensFolder() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Music").mkdirs();
        new File(root, "a.mp4").createNewFile();
        File txt = new File(root, "b.txt");
        txt.createNewFile();
        // Registers extension-to-type mappings so Open can resolve a MIME type: text/plain is
        // asserted on the view intent, and an mp4 is expected to open the in-app VideoDialog
        // instead of another app.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        MainActivity activity = Host.launch();
        menu(activity, "b.txt", "Open");
        // Reading the next started activity consumes it, so the null check after the mp4 Open
        // shows that the video started no activity of its own.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertProviderUri(activity, txt, intent.getData());
        menu(activity, "a.mp4", "Open");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(VideoDialog.class.getSimpleName()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        menu(activity, "Music", "Open");
        // Opening a folder loads it off the main thread; Host.idle waits for the loading view to
        // go before currentDir is compared.
        Host.idle(activity);
        assertEquals(new File(root, "Music"), activity.currentDir);
    }

    @Test
    public void openOfAFileGoneSinceTheLoadSaysFileNotFound() throws Exception
    {
        File root = Host.prepare(null);
        File txt = new File(root, "b.txt");
        txt.createNewFile();
        MainActivity activity = Host.launch();
        // The row stays in the loaded list while the file is already gone, so Open has to find the
        // missing file when it is tapped.
        txt.delete();
        menu(activity, "b.txt", "Open");
        assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openWithAndShareStartChoosers() throws Exception
    {
        File root = Host.prepare(null);
        File txt = new File(root, "b.txt");
        txt.createNewFile();
        MainActivity activity = Host.launch();
        menu(activity, "b.txt", "Open with");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real intent in EXTRA_INTENT, so the action and URI are checked on
        // that inner intent.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, inner.getAction());
        assertProviderUri(activity, txt, inner.getData());
        menu(activity, "b.txt", "Share");
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        // Share sends the file URI in EXTRA_STREAM rather than as the intent's data.
        assertProviderUri(activity, txt, inner.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameRenamesFileAndFolderOnDiskAndInTheirRows() throws Exception
    {
        File root = Host.prepare(null);
        Files.write(new File(root, "a.txt").toPath(), "x".getBytes());
        new File(root, "Music").mkdirs();
        MainActivity activity = Host.launch();
        menu(activity, "a.txt", "Rename");
        // With null text, find returns the first EditText under the dialog, which holds the name
        // to edit.
        EditText name = (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null);
        assertEquals("a.txt", name.getText().toString());
        // A selection end of 1 in "a.txt" covers only "a", the name before the extension.
        assertEquals(1, name.getSelectionEnd());
        name.setText("c.txt");
        click("OK");
        menu(activity, "Music", "Rename");
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null)).setText("Songs");
        click("OK");
        assertFalse(new File(root, "a.txt").exists());
        // Reading "x" back shows the file was moved to its new name, not created empty.
        assertEquals("x", new String(Files.readAllBytes(new File(root, "c.txt").toPath())));
        assertTrue(new File(root, "Songs").isDirectory());
        assertFalse(new File(root, "Music").exists());
        // Both rows are looked up by their new text, so the list must have been updated along with
        // the disk.
        assertNotNull(row(activity, "c.txt"));
        assertNotNull(row(activity, "Songs"));
        //the renamed file is scanned under its new name
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(root, "c.txt").getPath()));
    }

    @Test
    public void infoShowsNamePathSizeAndDate() throws Exception
    {
        File root = Host.prepare(null);
        File txt = new File(root, "b.txt");
        Files.write(txt.toPath(), new byte[512]);
        MainActivity activity = Host.launch();
        menu(activity, "b.txt", "Info");
        String text = infoText(activity);
        // Only the start is compared because the Date line depends on the file's timestamp; 512
        // zero bytes are shown as "512 B".
        assertTrue(text, text.startsWith("Name: b.txt\nPath: "+txt.getPath()+"\nSize: 512 B\nDate: "));
    }

    @Test
    public void infoForASelectionCountsFoldersFilesAndSize() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "d").mkdirs();
        Files.write(new File(root, "d/x").toPath(), new byte[100]);
        Files.write(new File(root, "d/y").toPath(), new byte[100]);
        Files.write(new File(root, "b.txt").toPath(), new byte[312]);
        new File(root, "c.txt").createNewFile();
        MainActivity activity = Host.launch();
        // Select marks b.txt; tapping d adds it, and c.txt stays out. Folders: 1 (d). Files: 3
        // (b.txt, d/x, d/y). Size: 312+100+100 = 512 B.
        menu(activity, "b.txt", "Select");
        row(activity, "d").performClick();
        activity.ui.ivSelectOptions.performClick();
        click("Info");
        assertEquals("2 selected\nFolders: 1\nFiles: 3\nSize: 512 B", infoText(activity));
    }

    @Test
    public void deleteRemovesTheItemThenTheSelectionAndShowsEmptyView() throws Exception
    {
        File root = Host.prepare(null);
        File a = new File(root, "a.txt"), d = new File(root, "d");
        a.createNewFile();
        new File(d, "e").mkdirs();
        new File(root, "f.txt").createNewFile();
        MainActivity activity = Host.launch();
        menu(activity, "a.txt", "Delete");
        click("OK");
        // The file is deleted off the main thread, so the test polls until it is gone.
        until(() -> !a.exists());
        //the deleted file leaves the media store too
        assertEquals(a.getPath(), shadowOf(activity.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
        // Only d and f.txt remain after a.txt is gone.
        assertEquals(2, activity.items.size());
        assertNull(row(activity, "a.txt"));
        // The empty view stays hidden while any item remains.
        assertEquals(View.GONE, activity.ui.empty.getVisibility());
        // d holds a subfolder e, so the root only becomes empty once that folder is removed
        // together with its contents.
        menu(activity, "d", "Select");
        row(activity, "f.txt").performClick();
        activity.ui.ivSelectOptions.performClick();
        click("Delete");
        click("OK");
        until(() -> root.list().length==0);
        // Both the adapter and the empty view are checked, so the list and its placeholder must
        // agree.
        assertEquals(0, activity.ui.rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.ui.empty.getVisibility());
    }

    @Test
    public void cancelledDeleteDeletesNothing() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "a.txt").createNewFile();
        MainActivity activity = Host.launch();
        menu(activity, "a.txt", "Delete");
        click("Cancel");
        // Cancel closes the confirmation dialog; the disk and row checks below show that nothing
        // was removed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(root, "a.txt").exists());
        assertNotNull(row(activity, "a.txt"));
    }

    private static void assertProviderUri(MainActivity activity, File file, Uri uri)
    {
        // The expected URI is built by FileProvider for the given authority, so a different
        // authority or path mapping fails the equality.
        assertEquals(FileProvider.getUriForFile(activity, "com.bellatia.filemanager.provider", file), uri);
    }

    /** Long-presses the row named name and taps the menu row text. */
    private static void menu(MainActivity activity, String name, String text)
    {
        row(activity, name).performLongClick();
        // Running the posted work lets the long-press menu dialog appear before click looks up its
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        click(text);
    }

    /** The laid-out row showing name, or null. */
    private static View row(MainActivity activity, String name)
    {
        RecyclerView rv = activity.ui.rv;
        // Laying out at a fixed 1080x1920 attaches rows without a window; only rows attached by
        // that layout are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for(int i=0; i<rv.getChildCount(); i++)
        {
            // find matches the exact text of any TextView in the row, so a row is found by its
            // displayed name.
            if(find(rv.getChildAt(i), name)!=null) return rv.getChildAt(i);
        }
        return null;
    }

    /** Waits for the InfoDialog and returns its text. */
    private static String infoText(MainActivity activity)
    {
        // The info text can arrive after the dialog opens, so the test polls until the view exists
        // before reading it.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_info_text)!=null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_info_text)).getText().toString();
    }
}
