/*
 * Tests the add button of the main screen for folders and for text files. A good name creates the
 * item on disk, refreshes the list, scrolls to the new entry and shows it in bold. A blank name or
 * a name already in use is refused with a toast, the dialog stays open and nothing on disk
 * changes. Dialogs are reached through their fragment tag or through the decor view of the latest
 * dialog.
 */
package com.bellatia.filemanager;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.search.NewTextFileDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bellatia.filemanager.Host.click;
import static com.bellatia.filemanager.Host.find;

@RunWith(RobolectricTestRunner.class)
public class CreateTest
{
    @Test
    public void addFolderMakesItAndScrollsToItInBold() throws Exception
    {
        File root = Host.prepare(null);
        // Creates forty files, f10 to f49, so the list no longer fits the viewport. With zz added
        // there are 41 items, and zz ends up at position 40.
        for(int i=10; i<50; i++) new File(root, "f"+i+".txt").createNewFile();
        MainActivity activity = Host.launch();
        activity.ui.ivAdd.performClick();
        click("Folder");
        ((EditText) find(view(), null)).setText("zz");
        click("OK");
        Host.idle(activity);
        assertTrue(new File(root, "zz").isDirectory());
        RecyclerView rv = activity.ui.rv;
        // No frames are drawn, so the list is measured and laid out by hand at 1080 by 800. Only
        // the rows that are in view get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 800);
        assertEquals(41, rv.getAdapter().getItemCount());
        // Position 0 has no holder, which shows that the list scrolled away from the top to reach
        // the new folder.
        assertNull(rv.findViewHolderForAdapterPosition(0));
        TextView name = rv.findViewHolderForAdapterPosition(40).itemView.findViewById(R.id.tv_file_name);
        assertEquals("zz", name.getText().toString());
        assertTrue(name.getTypeface()!=null && name.getTypeface().getStyle()==Typeface.BOLD);
    }

    @Test
    public void createFolderRefusesEmptyAndTakenNames() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "a").mkdirs();
        MainActivity activity = Host.launch();
        activity.ui.ivAdd.performClick();
        click("Folder");
        // Pressing OK with the field still empty gives the "Enter a name." toast.
        click("OK");
        assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());
        ((EditText) find(view(), null)).setText("a");
        click("OK");
        assertEquals("An item with this name already exists.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the folder a is there, so neither refused attempt created anything.
        assertEquals(1, root.list().length);
    }

    @Test
    public void newTextFileWritesBodyAndScrollsToIt() throws Exception
    {
        File root = Host.prepare(null);
        MainActivity activity = Host.launch();
        NewTextFileDialog dialog = openTextFileDialog(activity);
        EditText name = dialog.views.name;
        assertEquals("new_file.txt", name.getText().toString());
        assertEquals(0, name.getSelectionStart());
        // The selection runs from 0 to 8, which covers "new_file" and leaves ".txt" out. Typing
        // replaces just the base name.
        assertEquals(8, name.getSelectionEnd());
        // A name of only spaces counts as blank and disables the done icon.
        name.setText(" ");
        assertFalse(dialog.doneIcon.isEnabled());
        name.setText("note.txt");
        assertTrue(dialog.doneIcon.isEnabled());
        dialog.views.body.setText("hello\nworld");
        dialog.doneIcon.performClick();
        Host.idle(activity);
        // The body is written exactly as typed, including the newline.
        assertEquals("hello\nworld", new String(Files.readAllBytes(new File(root, "note.txt").toPath())));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NewTextFileDialog.class.getSimpleName()));
        // The new file is the only item in the refreshed list, and it is marked bold.
        assertEquals(1, activity.items.size());
        assertEquals("note.txt", activity.items.get(0).name);
        assertTrue(activity.items.get(0).bold);
    }

    @Test
    public void newTextFileTakenNameWritesNothingAndBackCloses() throws Exception
    {
        File root = Host.prepare(null);
        Files.write(new File(root, "a.txt").toPath(), "old".getBytes());
        MainActivity activity = Host.launch();
        NewTextFileDialog dialog = openTextFileDialog(activity);
        dialog.views.name.setText("a.txt");
        dialog.views.body.setText("new");
        dialog.doneIcon.performClick();
        // The refusal starts an animation on the name field at once. The toast is only read after
        // the main looper has run.
        assertNotNull(dialog.views.name.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A file with this name already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals("old", new String(Files.readAllBytes(new File(root, "a.txt").toPath())));
        assertTrue(dialog.getDialog().isShowing());
        dialog.views.name.setText("b.txt");
        // The left header icon closes the dialog without saving, even though the name b.txt is
        // free.
        dialog.views.header.findViewById(R.id.iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NewTextFileDialog.class.getSimpleName()));
        assertEquals(1, root.list().length);
    }

    private static NewTextFileDialog openTextFileDialog(MainActivity activity)
    {
        activity.ui.ivAdd.performClick();
        click("Text file");
        return (NewTextFileDialog) activity.getSupportFragmentManager().findFragmentByTag(NewTextFileDialog.class.getSimpleName());
    }

    private static View view()
    {
        // The decor view of the latest dialog is the top of its view tree, and the test searches
        // it for the name field.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
