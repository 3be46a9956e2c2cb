/*
 * Tests copy and move through FolderPickerDialog, started from MainActivity's long-press or
 * selection menu. A clashing name gets a " (1)" suffix, a move removes its sources, and the
 * destination opens with the new item bold. The picker menu creates, refreshes, reveals and
 * describes folders, and invalid targets or too little space are refused while the picker stays
 * open. picker() runs pending work and waits until the picker's left button is enabled before a
 * test reads its list. ProgressTracker.bytesCopied is compared with the bytes written.
 */
package com.bellatia.filemanager;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import app.filemanager.action.state.ProgressTracker;
import app.filemanager.folderpicker.FolderPickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bellatia.filemanager.Host.click;
import static com.bellatia.filemanager.Host.find;
import static com.bellatia.filemanager.Host.idle;
import static com.bellatia.filemanager.Host.names;
import static com.bellatia.filemanager.Host.row;
import static com.bellatia.filemanager.Host.until;

@RunWith(RobolectricTestRunner.class)
public class TransferTest
{
    @Test
    public void copyOneItemOpensDestinationScrolledToTheCopyInBold() throws Exception
    {
        File root = Host.prepare(null);
        File dest = new File(root, "Dest");
        new File(dest, "Sub").mkdirs();
        write(new File(root, "a.txt"), "new");
        // Dest already has an a.txt, so the copy must not overwrite it.
        write(new File(dest, "a.txt"), "old");
        MainActivity activity = Host.launch();
        row(activity.ui.rv, 0).performLongClick();
        click("Copy");
        FolderPickerDialog picker = picker(activity);
        // The picker lists only folders, after an entry for the current folder.
        assertEquals(Arrays.asList("Internal storage", "Dest"), names(picker.items));
        row(picker.recyclerView, 1).performClick();
        click("Open");
        until(() -> picker.leftButton.isEnabled());
        // Inside Dest the first entry names Dest; the left button then returns to the root.
        assertEquals(Arrays.asList("Dest", "Sub"), names(picker.items));
        picker.leftButton.performClick();
        until(() -> picker.leftButton.isEnabled());
        assertEquals(root, picker.currentFolder);
        row(picker.recyclerView, 1).performClick();
        click("Select");
        until(() -> dest.equals(activity.currentDir));
        Host.idle(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FolderPickerDialog"));
        // The copy is named a (1).txt, the old content stays, the source stays, and 3 bytes
        // ("new") were copied.
        assertEquals("new", read(new File(dest, "a (1).txt")));
        assertEquals("old", read(new File(dest, "a.txt")));
        assertTrue(new File(root, "a.txt").exists());
        assertEquals(3, ProgressTracker.bytesCopied);
        TextView name = row(activity.ui.rv, 0).findViewById(R.id.tv_file_name);
        // "a (1).txt" comes before "a.txt" because a space is lower than a dot, so it is row 0,
        // drawn bold as the new item.
        assertEquals("a (1).txt", name.getText().toString());
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
    }

    @Test
    public void moveSeveralItemsRemovesSourcesAndOffersTheDestination() throws Exception
    {
        File root = Host.prepare(null);
        File dest = new File(root, "Dest");
        new File(dest, "Docs").mkdirs();
        new File(root, "Docs").mkdirs();
        // 4 bytes in Docs/d.txt plus 3 in a.txt make the 7 B moved.
        write(new File(root, "Docs/d.txt"), "1234");
        write(new File(root, "a.txt"), "abc");
        write(new File(root, "keep.txt"), "k");
        MainActivity activity = Host.launch();
        assertEquals(Arrays.asList("a.txt", "Dest", "Docs", "keep.txt"), names(activity.items));
        // Selects a.txt; a tap then adds Docs.
        row(activity.ui.rv, 0).performLongClick();
        click("Select");
        row(activity.ui.rv, 2).performClick();
        activity.ui.ivSelectOptions.performClick();
        click("Move");
        FolderPickerDialog picker = picker(activity);
        row(picker.recyclerView, 1).performClick();
        click("Select");
        until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Move completed: 7 B") != null
                && !new File(root, "Docs").exists() && !new File(root, "a.txt").exists());
        assertEquals(Arrays.asList("Dest", "keep.txt"), names(activity.items));
        // Dest already held Docs, so the moved folder becomes Docs (1) with its file inside.
        assertEquals("1234", read(new File(dest, "Docs (1)/d.txt")));
        assertEquals("abc", read(new File(dest, "a.txt")));
        assertEquals(7, ProgressTracker.bytesCopied);
        // Destination folder shows Dest with the items that arrived.
        click("Destination folder");
        Host.idle(activity);
        assertEquals(dest, activity.currentDir);
        assertEquals(Arrays.asList("a.txt", "Docs", "Docs (1)"), names(activity.items));
    }

    @Test
    public void pickerMenuCreatesFolderTogglesHiddenRefreshesAndShowsInfo() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Dest").mkdirs();
        // A hidden folder, listed only while Hidden items is on.
        new File(root, ".hid").mkdirs();
        write(new File(root, "a.txt"), "a");
        MainActivity activity = Host.launch();
        row(activity.ui.rv, 0).performLongClick();
        click("Copy");
        FolderPickerDialog picker = picker(activity);
        picker.rightButton.performClick();
        click("Create folder");
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null)).setText("New");
        click("OK");
        until(() -> picker.leftButton.isEnabled());
        assertEquals(Arrays.asList("Internal storage", "Dest", "New"), names(picker.items));
        // The created folder is drawn bold.
        assertEquals(Typeface.BOLD, ((TextView) row(picker.recyclerView, 2).findViewById(R.id.tv_file_name)).getTypeface().getStyle());
        picker.rightButton.performClick();
        click("Hidden items");
        until(() -> picker.leftButton.isEnabled());
        assertEquals(Arrays.asList("Internal storage", ".hid", "Dest", "New"), names(picker.items));
        // Turns Hidden items off again, so the later listing leaves out .hid.
        picker.rightButton.performClick();
        click("Hidden items");
        until(() -> picker.leftButton.isEnabled());
        // Made outside the picker, it appears only after Refresh.
        new File(root, "Later").mkdirs();
        picker.rightButton.performClick();
        click("Refresh");
        until(() -> picker.leftButton.isEnabled());
        assertEquals(Arrays.asList("Internal storage", "Dest", "Later", "New"), names(picker.items));
        row(picker.recyclerView, 1).performClick();
        // Info on Dest shows its full path.
        click("Info");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_info_text) != null);
        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_info_text)).getText().toString();
        assertTrue(info, info.contains(new File(root, "Dest").getPath()));
        // At the root, the left button closes the picker.
        picker.leftButton.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FolderPickerDialog"));
    }

    @Test
    public void pickerRefusesSourcesTheirFolderReadOnlyFoldersAndTooLittleSpace() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Src/Sub").mkdirs();
        new File(root, "Src2").mkdirs();
        File ro = new File(root, "RO");
        ro.mkdirs();
        MainActivity activity = Host.launch();
        try
        {
            readOnly(ro, true);
            row(activity.ui.rv, 1).performLongClick(); //Src
            click("Move");
            FolderPickerDialog picker = picker(activity);
            // The picker adds the current-folder entry at 0, so Src sits at row 2 and RO at row 1.
            assertEquals(Arrays.asList("Internal storage", "RO", "Src", "Src2"), names(picker.items));
            String inside = "The destination folder is inside a selected folder.";
            // Src itself, the root that already holds it, and read-only RO are each refused with a
            // toast.
            selectRow(picker, 2, inside);
            selectRow(picker, 0, "The items are already in this folder.");
            selectRow(picker, 1, "This folder is read-only.");
            row(picker.recyclerView, 2).performClick();
            click("Open");
            until(() -> picker.leftButton.isEnabled());
            // Sub, inside Src, is refused the same way.
            selectRow(picker, 1, inside);
            picker.leftButton.performClick();
            until(() -> picker.leftButton.isEnabled());
            row(picker.recyclerView, 3).performClick(); //Src2 is not inside Src
            click("Select");
            // Src2 is accepted: Src moves into it together with Sub.
            until(() -> new File(root, "Src2/Src/Sub").isDirectory() && !new File(root, "Src").exists());
        }
        finally
        {
            // Restores write access even when an assertion above failed.
            readOnly(ro, false);
        }
        Host.idle(activity);
        long free = root.getFreeSpace();
        try(RandomAccessFile big = new RandomAccessFile(new File(root, "big.bin"), "rw"))
        {
            // Sets a length 5.5 × 2^30 bytes beyond the free space measured just before.
            big.setLength(free+(long) (5.5*(1L<<30)));
        }
        activity.ui.ivHome.performClick();
        Host.idle(activity);
        row(activity.ui.rv, 0).performLongClick(); //big.bin
        click("Copy");
        FolderPickerDialog picker = picker(activity);
        // Row 1 of the picker is RO, writable again after the finally block.
        row(picker.recyclerView, 1).performClick();
        idle();
        //clicked without idling after: a copy let through by mistake never starts
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Select").getParent()).performClick();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_message_text)).getText().toString();
        // The shortfall is matched as 4 to 6 GB with one decimal, and the picker stays open.
        assertTrue(message, message.matches("Not enough free space on Phone\\. Free up [4-6]\\.\\d GB and try again\\."));
        assertTrue(picker.isAdded());
    }

    private static void selectRow(FolderPickerDialog picker, int position, String toast)
    {
        row(picker.recyclerView, position).performClick();
        click("Select");
        // The refusal is a toast with exactly this text, and the picker remains added.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isAdded());
    }

    /** Makes folder unwritable, for root too (the immutable flag), or writable again. */
    private static void readOnly(File folder, boolean on) throws Exception
    {
        // Clears or restores write permission for everyone, not just the owner.
        folder.setWritable(!on, false);
        // Runs only when the permission change left canWrite unchanged. chattr +i or -i then sets
        // or clears the immutable flag, and waitFor blocks until it ends.
        if(on==folder.canWrite()) new ProcessBuilder("chattr", on ? "+i" : "-i", folder.getPath()).start().waitFor();
        assertEquals(!on, folder.canWrite());
    }

    private static FolderPickerDialog picker(MainActivity activity)
    {
        idle();
        FolderPickerDialog picker = (FolderPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("FolderPickerDialog");
        // Returns only once the picker's left button is enabled.
        until(() -> picker.leftButton.isEnabled());
        return picker;
    }

    private static void write(File file, String text) throws Exception
    {
        // Uses the platform default charset, the same one read decodes with.
        Files.write(file.toPath(), text.getBytes());
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
