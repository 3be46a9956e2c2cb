/*
 * Exercises FileSearchDialog, opened from MainActivity's search icon. It covers name matching with
 * a highlighted match, category and format filters, sorting, opening a result, and copy, move,
 * rename, share, info and delete from a long press or a multi-row selection. Each test builds
 * files in the storage root with file(), which fixes size and modification time so orders are
 * predictable. It then opens the dialog through search(), which waits until the search box is
 * enabled. Transfers go through pick(), which chooses Dest in the folder picker and waits until
 * the completion message appears and the sources are gone.
 */
package com.bellatia.filemanager;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.filemanager.folderpicker.FolderPickerDialog;
import app.search.FileSearchDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bellatia.filemanager.Host.click;
import static com.bellatia.filemanager.Host.find;
import static com.bellatia.filemanager.Host.idle;
import static com.bellatia.filemanager.Host.names;
import static com.bellatia.filemanager.Host.row;
import static com.bellatia.filemanager.Host.until;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
    @Test
    public void typingListsMatchingNamesWithTheMatchHighlighted() throws Exception
    {
        File root = Host.prepare(null);
        // Each file is 1 byte, with ages 0 to 2, so modification times differ by 10 s.
        file(root, "Beach.txt", 1, 0);
        file(root, "seabeach.doc", 1, 1);
        file(root, "clip.txt", 1, 2);
        new File(root, "beach").mkdirs();
        FileSearchDialog search = search(Host.launch());
        assertEquals(0, search.shownFiles.size());
        // Matching ignores case: BEA finds Beach.txt and seabeach.doc, while clip.txt and the
        // folder beach are left out.
        search.views.etSearch.setText("BEA");
        assertEquals(Arrays.asList("Beach.txt", "seabeach.doc"), names(search.shownFiles));
        // Row 1 is seabeach.doc; its only span covers "bea" at characters 3 to 6 of
        // s-e-a-b-e-a-c-h, not the earlier "ea".
        Spanned name = (Spanned) ((TextView) row(search.views.rv, 1).findViewById(R.id.tv_file_name)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, name.getSpanStart(spans[0]));
        assertEquals(6, name.getSpanEnd(spans[0]));
        // Clearing the query empties the results and shows the empty view.
        search.views.etSearch.setText("");
        assertEquals(0, search.shownFiles.size());
        assertEquals(View.VISIBLE, search.views.empty.getVisibility());
    }

    @Test
    public void categoriesListTheirFilesAndFormatsNarrowThem() throws Exception
    {
        File root = Host.prepare(null);
        // One file per category, with ages 0 to 7 in this order.
        String[] files = {"a.jpg", "b.png", "c.mp4", "d.mp3", "e.apk", "f.docx", "g.zip", "h.txt"};
        for(int i=0; i<files.length; i++) file(root, files[i], 1, i);
        FileSearchDialog search = search(Host.launch());
        search.views.tvPhoto.performClick();
        assertEquals(Arrays.asList("a.jpg", "b.png"), names(search.shownFiles));
        // The second format chip for photos reads png. Tapping it narrows the list to b.png, and
        // tapping it again restores both.
        assertEquals("png", search.views.tvFileFormat2.getText().toString());
        search.views.tvFileFormat2.performClick();
        assertEquals(Arrays.asList("b.png"), names(search.shownFiles));
        search.views.tvFileFormat2.performClick();
        assertEquals(2, search.shownFiles.size());
        TextView[] categories = {search.views.tvVideo, search.views.tvAudio, search.views.tvAPK, search.views.tvDocument, search.views.tvCompressed};
        // Expected files per category in click order; documents take both f.docx and h.txt.
        String[][] listed = {{"c.mp4"}, {"d.mp3"}, {"e.apk"}, {"f.docx", "h.txt"}, {"g.zip"}};
        for(int i=0; i<categories.length; i++)
        {
            categories[i].performClick();
            assertEquals(Arrays.asList(listed[i]), names(search.shownFiles));
        }
        // Tapping the active Compressed category again clears it: no results, and the format row
        // is hidden.
        search.views.tvCompressed.performClick();
        assertEquals(0, search.shownFiles.size());
        assertEquals(View.GONE, search.views.hsvFileFormat.getVisibility());
    }

    @Test
    public void sortQueriesAgainAndDisablesTheActiveOrder() throws Exception
    {
        File root = Host.prepare(null);
        // Sizes 1, 2, 3 and ages 0, 1, 2: newest first gives a, c, b, the starting order while
        // Date is active.
        file(root, "a.txt", 1, 0);
        file(root, "c.txt", 2, 1);
        file(root, "b.txt", 3, 2);
        FileSearchDialog search = search(Host.launch());
        search.views.etSearch.setText("txt");
        assertEquals(Arrays.asList("a.txt", "c.txt", "b.txt"), names(search.shownFiles));
        // Added after the first query; it appears only because choosing a sort queries again.
        file(root, "d.txt", 4, 3);
        sort(search, "Date", "Size");
        // Largest first: d 4 B, b 3 B, c 2 B, a 1 B.
        assertEquals(Arrays.asList("d.txt", "b.txt", "c.txt", "a.txt"), names(search.shownFiles));
        sort(search, "Size", "Name");
        // By name: a, b, c, d.
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt", "d.txt"), names(search.shownFiles));
    }

    @Test
    public void tapOpensAndCopyLeadsToTheDestinationFolder() throws Exception
    {
        File root = Host.prepare(null);
        File dest = new File(root, "Dest");
        dest.mkdirs();
        // Sixty empty files f10 to f69 sort ahead of notes.txt in Dest, so the copy lands at index
        // 60, off the first screen.
        for(int i=10; i<70; i++) file(dest, "f"+i, 0, 0);
        file(root, "notes.txt", 5, 0);
        MainActivity activity = Host.launch();
        FileSearchDialog search = search(activity);
        search.views.etSearch.setText("notes");
        row(search.views.rv, 0).performClick();
        // Tapping a result starts ACTION_VIEW on the file.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().getPath().endsWith("/notes.txt"));
        row(search.views.rv, 0).performLongClick();
        click("Copy");
        // The copy moves 5 bytes; no sources are passed because a copy leaves the original in
        // place.
        pick(search, "Copy completed: 5 B");
        // Destination folder closes the search and opens Dest.
        click("Destination folder");
        Host.idle(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FileSearchDialog"));
        assertEquals(dest, activity.currentDir);
        assertEquals("notes.txt", activity.items.get(60).name);
        // The list is scrolled to the copy at 60: its row is bound while row 0 is not.
        assertNotNull(row(activity.ui.rv, 60));
        assertNull(activity.ui.rv.findViewHolderForAdapterPosition(0));
        assertTrue(new File(root, "notes.txt").exists());
    }

    @Test
    public void backClearsTheSelectionFirstThenCloses() throws Exception
    {
        File root = Host.prepare(null);
        file(root, "a.txt", 1, 0);
        MainActivity activity = Host.launch();
        FileSearchDialog search = search(activity);
        search.views.etSearch.setText("a");
        // Selects a.txt; the filter b then hides it.
        select(search, 0);
        //hidden by the filter, the row is unselected too
        search.views.etSearch.setText("b");
        // One back press clears the selection but leaves the dialog open. Typing a again shows the
        // row unselected and the search box back.
        search.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        search.views.etSearch.setText("a");
        assertEquals(View.VISIBLE, search.views.etSearch.getVisibility());
        assertFalse(search.shownFiles.get(0).selected);
        assertTrue(search.isAdded());
        // The left button closes the dialog once nothing is selected.
        search.views.ivLeft.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FileSearchDialog"));
    }

    @Test
    public void severalSelectedGiveInfoMoveAndDeleteForAll() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Dest").mkdirs();
        for(int i=0; i<4; i++) file(root, "abcd".charAt(i)+".txt", 1, i);
        FileSearchDialog search = search(Host.launch());
        search.views.etSearch.setText("txt");
        select(search, 0, 1);
        search.views.ivRight.performClick();
        // Info sums the selection of a.txt and b.txt: two selected, two files.
        click("Info");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_info_text)!=null);
        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_info_text)).getText().toString();
        assertTrue(info, info.startsWith("2 selected\n") && info.contains("Files: 2"));
        search.views.ivRight.performClick();
        click("Move");
        // Two files of 1 byte each give 2 B; both must leave the root.
        pick(search, "Move completed: 2 B", new File(root, "a.txt"), new File(root, "b.txt"));
        assertEquals(Arrays.asList("c.txt", "d.txt"), names(search.shownFiles));
        assertTrue(new File(root, "Dest/a.txt").exists() && new File(root, "Dest/b.txt").exists());
        // Dismisses the completion message.
        click("Close");
        //a selected row that the filter hides is deleted with the others
        select(search, 0);
        search.views.etSearch.setText("d");
        row(search.views.rv, 0).performClick();
        assertEquals("2 selected", search.views.tvTitle.getText().toString());
        search.views.ivRight.performClick();
        click("Delete");
        click("OK");
        // Waits for both deletions, including c.txt that the filter hid.
        until(() -> !new File(root, "c.txt").exists() && !new File(root, "d.txt").exists());
        assertEquals(0, search.shownFiles.size());
        assertEquals(View.VISIBLE, search.views.empty.getVisibility());
    }

    @Test
    public void longPressMoveRenameShareAndDeleteActOnTheRow() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Dest").mkdirs();
        for(int i=0; i<3; i++) file(root, "abc".charAt(i)+".txt", 1, i);
        MainActivity activity = Host.launch();
        FileSearchDialog search = search(activity);
        search.views.etSearch.setText("txt");
        // Row 1 is b.txt; moving it drops it from the results.
        row(search.views.rv, 1).performLongClick();
        click("Move");
        pick(search, "Move completed: 1 B", new File(root, "b.txt"));
        assertEquals(Arrays.asList("a.txt", "c.txt"), names(search.shownFiles));
        assertTrue(new File(root, "Dest/b.txt").exists());
        click("Close");
        row(search.views.rv, 0).performLongClick();
        click("Rename");
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null)).setText("z.txt");
        // Confirms the new name typed into the rename dialog's field.
        click("OK");
        assertTrue(new File(root, "z.txt").exists() && !new File(root, "a.txt").exists());
        // The renamed file stays at row 0 and shows its new name.
        assertEquals("z.txt", ((TextView) row(search.views.rv, 0).findViewById(R.id.tv_file_name)).getText().toString());
        row(search.views.rv, 1).performLongClick();
        click("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Row 1 is c.txt; once it is deleted, only z.txt remains.
        row(search.views.rv, 1).performLongClick();
        click("Delete");
        click("OK");
        until(() -> !new File(root, "c.txt").exists());
        assertEquals(Arrays.asList("z.txt"), names(search.shownFiles));
    }

    /** Selects the rows: a long press and "Select" for the first, taps for the others. */
    private static void select(FileSearchDialog search, int first, int... others)
    {
        row(search.views.rv, first).performLongClick();
        click("Select");
        for(int position : others) row(search.views.rv, position).performClick();
        // The title counts the first row plus each tapped one.
        assertEquals((others.length+1)+" selected", search.views.tvTitle.getText().toString());
    }

    /** Picks Dest in the folder picker and waits for the message and for the sources to go. */
    private static void pick(FileSearchDialog search, String message, File... sources)
    {
        // Runs the pending fragment transaction so the picker can be found by tag.
        idle();
        FolderPickerDialog picker = (FolderPickerDialog) search.getParentFragmentManager().findFragmentByTag("FolderPickerDialog");
        // The tests take an enabled left button as the sign that the picker is ready.
        until(() -> picker.leftButton.isEnabled());
        // Row 1 is the first folder after the current-folder entry, which is Dest in these tests.
        row(picker.recyclerView, 1).performClick();
        click("Select");
        // With no sources the second condition holds at once, so a copy waits only for the
        // message.
        until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message)!=null
                && Arrays.stream(sources).noneMatch(File::exists));
    }

    private static void sort(FileSearchDialog search, String active, String chosen)
    {
        search.views.ivRight.performClick();
        idle();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The current order's menu item is disabled and the chosen one is enabled; the enabled
        // state sits on the parent view of each label.
        assertFalse(((View) find(decor, active).getParent()).isEnabled());
        assertTrue(((View) find(decor, chosen).getParent()).isEnabled());
        click(chosen);
        // Waits until the search box is enabled again before the caller reads the re-sorted
        // results.
        until(() -> search.views.etSearch.isEnabled());
    }

    private static FileSearchDialog search(MainActivity activity)
    {
        activity.ui.ivSearch.performClick();
        idle();
        FileSearchDialog search = (FileSearchDialog) activity.getSupportFragmentManager().findFragmentByTag("FileSearchDialog");
        until(() -> search.views.etSearch.isEnabled());
        return search;
    }

    /** A file of size bytes, modified age times 10 s before the others. */
    private static File file(File folder, String name, int size, int age) throws Exception
    {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        // Age 0 gives 1600000000000 ms and age 2 gives 1599999980000 ms, so a larger age is older.
        file.setLastModified(1600000000000L-age*10000L);
        return file;
    }
}
