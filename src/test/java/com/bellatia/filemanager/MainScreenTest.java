/*
 * Tests drive MainActivity's main screen: the storage access dialogs, folder navigation by taps,
 * back, next, home and breadcrumbs, sorting, thumbnails, the more menu, selection, back-key
 * handling, history and restored scroll. The click and back helpers run sixty 16 ms frames of the
 * main looper, stepping the drawer's scroll each frame, and then call Host.idle so any folder load
 * finishes before assertions. rows and row lay the RecyclerView out at 1080x1920 so every holder
 * of a short list exists. tap, scrollTo and firstVisible use a 120 px height, so only a few rows
 * are attached and the target must be scrolled in first. menuRow climbs from a dialog text to the
 * view that takes its click.
 */
package com.bellatia.filemanager;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.resources.DialogCallbacks;
import app.ui.AllFilesAccessDialog;
import app.ui.PermissionRequestDialog;
import app.ui.UiHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.bellatia.filemanager.Host.find;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    @Test
    public void accessDialogsAskForStorageAndLoadOnceGranted() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Music").mkdirs();
        // Access is revoked before launch, so the AllFilesAccessDialog is shown and nothing loads;
        // a null adapter confirms the empty state.
        Host.setAllFilesAccess(false);
        MainActivity a = Host.launch();
        String tag = AllFilesAccessDialog.class.getSimpleName();
        AllFilesAccessDialog d = (AllFilesAccessDialog) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNull(a.adapter);
        // Each tap on the "why" text toggles the details view, and its label becomes "Collapse"
        // while the details are open.
        d.whyView.performClick();
        assertEquals(View.VISIBLE, d.detailsView.getVisibility());
        assertEquals("Collapse", d.whyView.getText().toString());
        d.whyView.performClick();
        assertEquals(View.GONE, d.detailsView.getVisibility());
        d.allowButton.performClick();
        // Allow opens the all-files access settings screen for a result; the recorded intent is
        // reused to send that result back.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Access is granted first and the result is delivered afterwards; the test then expects
        // the dialog to be removed and the root's only folder listed.
        Host.setAllFilesAccess(true);
        shadowOf(a).receiveResult(settings, 0, null);
        Host.idle(a);
        assertNull(a.getSupportFragmentManager().findFragmentByTag(tag));
        assertEquals(Arrays.asList("Music"), rows(a));

        //the Android 6-10 dialog, shown as MainActivity shows it there
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A one-element array lets the lambda record that the grant callback ran.
        boolean[] ran = {false};
        PermissionRequestDialog p = new PermissionRequestDialog("why", false, permissions, new DialogCallbacks(() -> ran[0] = true));
        p.show(a.getSupportFragmentManager(), "P");
        // Passing null runs the frames without stepping the drawer, because only the dialog needs
        // the time.
        idle(null);
        p.allowButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        //an interrupted prompt gives the dialog no results: no grant, and it stays
        p.onRequestPermissionsResult(1, new String[0], new int[0]);
        idle(null);
        assertFalse(ran[0]);
        assertTrue(p.isAdded());
        // The shadow application holds the grants, and the result is routed through the activity
        // with the recorded request code; {0, 0} is PERMISSION_GRANTED for both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        a.onRequestPermissionsResult(request.requestCode, permissions, new int[]{0, 0});
        idle(null);
        assertTrue(ran[0]);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("P"));

        //back on either dialog finishes the activity
        p = new PermissionRequestDialog("why", false, permissions, new DialogCallbacks(() -> {}));
        p.show(a.getSupportFragmentManager(), "P");
        idle(null);
        // The back key is sent straight to the dialog's window, and the activity is expected to
        // finish.
        p.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        Host.setAllFilesAccess(false);
        // A fresh activity with access revoked shows the access dialog again so that back can be
        // tried on it.
        MainActivity b = Host.launch();
        d = (AllFilesAccessDialog) b.getSupportFragmentManager().findFragmentByTag(tag);
        d.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }

    @Test
    public void browsingOpensFoldersAndWalksBackNextHomeAndBreadcrumbs() throws Exception
    {
        File root = Host.prepare(null);
        // The tree is Music/Rock/a.txt plus an empty folder Empty at the root.
        File music = new File(root, "Music"), rock = new File(music, "Rock"), empty = new File(root, "Empty");
        rock.mkdirs();
        empty.mkdirs();
        Files.write(new File(rock, "a.txt").toPath(), new byte[1]);
        MainActivity a = Host.launch();
        // Back starts disabled because nothing has been visited yet.
        assertFalse(a.ui.ivBack.isEnabled());
        tap(a, "Music");
        assertEquals(Arrays.asList("Rock"), rows(a));
        tap(a, "Rock");
        assertEquals(Arrays.asList("a.txt"), rows(a));
        // The breadcrumbs list only the folders below the root.
        assertEquals(Arrays.asList("Music", "Rock"), texts(a.ui.layoutHistoryItems));
        click(a, a.ui.ivBack);
        assertEquals(music, a.currentDir);
        assertEquals(Arrays.asList("Rock"), rows(a));
        click(a, a.ui.ivNext);
        assertEquals(rock, a.currentDir);
        // Next is disabled once the newest folder in the back stack is shown again.
        assertFalse(a.ui.ivNext.isEnabled());
        click(a, find(a.ui.layoutHistoryItems, "Music"));
        assertEquals(music, a.currentDir);
        click(a, a.ui.ivHome);
        assertEquals(root, a.currentDir);
        // Home returns to the root, where Empty sorts before Music.
        assertEquals(Arrays.asList("Empty", "Music"), rows(a));
        tap(a, "Empty");
        assertEquals(View.VISIBLE, a.ui.empty.getVisibility());
        assertEquals(0, rows(a).size());

        //a folder that can no longer be read: next to a deleted folder
        click(a, a.ui.ivBack);
        assertEquals(View.GONE, a.ui.empty.getVisibility());
        // Empty is deleted while it is still the Next target; Next then shows a toast and leaves
        // the root and its listing as they were.
        empty.delete();
        click(a, a.ui.ivNext);
        assertEquals("Unable to access this folder.", ShadowToast.getTextOfLatestToast());
        assertEquals(root, a.currentDir);
        assertEquals(Arrays.asList("Empty", "Music"), rows(a));

        //of two crumbs with one name, the later one opens its own folder
        new File(rock, "Music/Pop").mkdirs();
        // Tapping these names opens Music/Rock/Music/Pop, giving two crumbs named Music; crumb
        // index 2 is the later one, so it must open Rock/Music and not the root's Music.
        for(String name : new String[]{"Music", "Rock", "Music", "Pop"}) tap(a, name);
        assertEquals(Arrays.asList("Music", "Rock", "Music", "Pop"), texts(a.ui.layoutHistoryItems));
        click(a, a.ui.layoutHistoryItems.getChildAt(2).findViewById(R.id.tv));
        assertEquals(new File(rock, "Music"), a.currentDir);
    }

    @Test
    public void sortMenuReloadsByDateSizeAndName() throws Exception
    {
        File root = Host.prepare(null);
        // Each entry is name, size in bytes and time in seconds; times are scaled to milliseconds.
        // Date order puts b (3000) before a (2000) before c (1000). Size order puts a (300) before
        // c (200) before b (100).
        Object[][] files = {{"a.txt", 300, 2000}, {"b.txt", 100, 3000}, {"c.txt", 200, 1000}};
        for(Object[] f : files)
        {
            File file = new File(root, (String) f[0]);
            Files.write(file.toPath(), new byte[(int) f[1]]);
            file.setLastModified((int) f[2]*1000000L);
        }
        MainActivity a = Host.launch();
        click(a, a.ui.ivSort);
        // The active sort option is shown disabled; name sort is in effect at launch.
        assertFalse(menuRow("Name").isEnabled());
        click(a, menuRow("Date"));
        assertEquals(Arrays.asList("b.txt", "a.txt", "c.txt"), rows(a));
        click(a, a.ui.ivSort);
        assertFalse(menuRow("Date").isEnabled());
        assertTrue(menuRow("Name").isEnabled());
        click(a, menuRow("Size"));
        assertEquals(Arrays.asList("a.txt", "c.txt", "b.txt"), rows(a));
        click(a, a.ui.ivSort);
        click(a, menuRow("Name"));
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), rows(a));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageRowsShowThePictureAsThumbnail() throws Exception
    {
        // A 64x64 opaque red PNG is written into the storage root with ImageIO.
        int[] pixels = new int[64*64];
        Arrays.fill(pixels, 0xFFFF0000);
        BufferedImage red = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        red.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ImageIO.write(red, "png", new File(Host.prepare(null), "red.png"));
        MainActivity a = Host.launch();
        ImageView icon = row(a, 0).findViewById(R.id.iv_file_icon);
        // The thumbnail decodes asynchronously, so the test polls until the pixel at (10, 10) is
        // red. Native graphics mode gives the bitmap real pixel data to read.
        Host.until(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10)==Color.RED);
    }

    @Test
    public void moreMenuSelectsAllTogglesHiddenSwitchesViewShowsHistoryAndRefreshes() throws Exception
    {
        File root = Host.prepare(null);
        File music = new File(root, "Music");
        music.mkdirs();
        new File(root, "Pics").mkdirs();
        Files.write(new File(root, ".hidden").toPath(), new byte[1]);
        MainActivity a = Host.launch();
        click(a, a.ui.ivMore);
        // History is disabled while no folder has been visited.
        assertFalse(menuRow("History").isEnabled());
        click(a, menuRow("Select all"));
        // Select all counts 2, Music and Pics, because the hidden file is not listed yet.
        assertEquals("2 selected", a.ui.tvCountSelected.getText().toString());
        click(a, a.ui.ivCancelSelect);

        click(a, a.ui.ivMore);
        click(a, menuRow("Hidden items"));
        // With hidden items shown, ".hidden" sorts first and the second toggle hides it again.
        assertEquals(Arrays.asList(".hidden", "Music", "Pics"), rows(a));
        click(a, a.ui.ivMore);
        click(a, menuRow("Hidden items"));
        assertEquals(Arrays.asList("Music", "Pics"), rows(a));

        click(a, a.ui.ivMore);
        click(a, menuRow("View mode"));
        assertFalse(menuRow("List").isEnabled());
        click(a, menuRow("Grid"));
        // Grid mode uses three columns.
        assertEquals(3, ((GridLayoutManager) a.ui.rv.getLayoutManager()).getSpanCount());
        Files.write(new File(root, "new.txt").toPath(), new byte[1]);
        click(a, a.ui.ivMore);
        click(a, menuRow("Refresh"));
        // Refresh lists the new file, and "new.txt" falls between Music and Pics, so the name
        // order ignores case. The grid layout survives the reload.
        assertEquals(Arrays.asList("Music", "new.txt", "Pics"), rows(a));
        assertTrue(a.ui.rv.getLayoutManager() instanceof GridLayoutManager);
        click(a, a.ui.ivMore);
        click(a, menuRow("View mode"));
        assertFalse(menuRow("Grid").isEnabled());
        click(a, menuRow("List"));
        assertFalse(a.ui.rv.getLayoutManager() instanceof GridLayoutManager);

        // Visiting Music, going back and visiting Pics makes the History dialog list Pics then
        // Music between its title and Cancel; the current folder Pics is disabled.
        tap(a, "Music");
        click(a, a.ui.ivBack);
        tap(a, "Pics");
        click(a, a.ui.ivMore);
        click(a, menuRow("History"));
        assertEquals(Arrays.asList("History", "Pics", "Music", "Cancel"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertFalse(menuRow("Pics").isEnabled());
        click(a, menuRow("Music"));
        assertEquals(music, a.currentDir);
    }

    @Test
    public void selectionTogglesItemsAndCancelClearsIt() throws Exception
    {
        File root = Host.prepare(null);
        for(String name : new String[]{"a", "b", "c"}) new File(root, name).mkdirs();
        MainActivity a = Host.launch();
        // Select in the long-press menu marks the first row, a, and switches the header to the
        // selection bar.
        row(a, 0).performLongClick();
        click(a, menuRow("Select"));
        assertEquals(View.VISIBLE, a.ui.headerFileSelected.getVisibility());
        assertEquals("1 selected", a.ui.tvCountSelected.getText().toString());
        // In selection mode a tap toggles a row: c adds to the count and tapping a again removes
        // it. Opening no folder leaves currentDir at the root.
        click(a, row(a, 2));
        assertEquals("2 selected", a.ui.tvCountSelected.getText().toString());
        click(a, row(a, 0));
        assertEquals("1 selected", a.ui.tvCountSelected.getText().toString());
        assertEquals(root, a.currentDir);
        click(a, a.ui.ivCancelSelect);
        assertEquals(View.GONE, a.ui.headerFileSelected.getVisibility());
        assertEquals(View.VISIBLE, a.ui.headerFileManager.getVisibility());
        // Cancel clears the selected flag on the items as well as hiding the selection header.
        assertFalse(a.items.get(2).selected);
    }

    @Test
    public void backClosesDrawerLeavesSelectionGoesUpThenAsksBeforeExit() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Music/Rock").mkdirs();
        MainActivity a = Host.launch();
        click(a, a.ui.ivMenu);
        assertTrue(a.ui.drawerLayout.isDrawerOpen(Gravity.START));
        // Back first closes the open drawer.
        back(a);
        assertFalse(a.ui.drawerLayout.isDrawerOpen(Gravity.START));
        tap(a, "Music");
        row(a, 0).performLongClick();
        click(a, menuRow("Select"));
        // Back then leaves selection mode while staying in Music, and a second back goes up to the
        // root.
        back(a);
        assertEquals(View.GONE, a.ui.headerFileSelected.getVisibility());
        assertEquals("Music", a.currentDir.getName());
        back(a);
        assertEquals(root, a.currentDir);
        // Back at the root asks "Close the app?"; tv_close dismisses the popup without finishing,
        // and tv_action finishes the activity.
        back(a);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Close the app?", ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        click(a, popup.findViewById(R.id.tv_close));
        assertFalse(popup.isShowing());
        assertFalse(a.isFinishing());
        back(a);
        click(a, ShadowDialog.getLatestDialog().findViewById(R.id.tv_action));
        assertTrue(a.isFinishing());

        MainActivity b = Host.launch();
        back(b);
        popup = ShadowDialog.getLatestDialog();
        // bt_cancel finishes the activity and stores CONFIRM_EXIT as false.
        click(b, popup.findViewById(R.id.bt_cancel));
        assertTrue(b.isFinishing());
        assertFalse(UiHelper.getSetting(b, "CONFIRM_EXIT", true));
        MainActivity c = Host.launch();
        back(c);
        // With the setting off, back finishes at once, so the latest dialog is still the earlier
        // popup.
        assertSame(popup, ShadowDialog.getLatestDialog());
        assertTrue(c.isFinishing());
    }

    @Test
    public void historyKeepsTenRecentFoldersWithoutRootOrRepeats() throws Exception
    {
        File root = Host.prepare(null);
        List<String> expected = new ArrayList<>();
        // Twelve folders fa to fl are made; only fc to fl are expected, since ten entries are kept
        // and the two oldest drop out.
        for(int i=0; i<12; i++)
        {
            File dir = new File(root, "f"+(char) ('a'+i));
            dir.mkdirs();
            if(i>=2) expected.add(dir.getPath());
        }
        MainActivity a = Host.launch();
        // Back returns to the root after each visit, yet the root never enters the history.
        for(int i=0; i<12; i++)
        {
            tap(a, "f"+(char) ('a'+i));
            click(a, a.ui.ivBack);
        }
        // Revisiting fe leaves the list equal to the expected one, so a repeat is neither added
        // again nor moved.
        tap(a, "fe");
        assertEquals(expected, a.history);
    }

    @Test
    public void savedScrollComesBackOnReturnAndIsDroppedForTheFolderLeft() throws Exception
    {
        File root = Host.prepare(null);
        // d20 holds thirty subfolders e00 to e29, and the root holds thirty folders d00 to d29.
        for(int i=0; i<30; i++) new File(root, String.format("d%02d/e%02d", 20, i)).mkdirs();
        for(int i=0; i<30; i++) new File(root, String.format("d%02d", i)).mkdirs();
        MainActivity a = Host.launch();
        // The root is scrolled so d20 is first, then d20 so e15 is first, before each folder is
        // opened.
        scrollTo(a, 20);
        tap(a, "d20");
        scrollTo(a, 15);
        tap(a, "e15");
        // Back restores each folder's saved first row: 15 in d20, then 20 at the root.
        click(a, a.ui.ivBack);
        assertEquals(15, firstVisible(a));
        click(a, a.ui.ivBack);
        assertEquals(20, firstVisible(a));
        // Going forward into d20 again starts at row 0, because its saved scroll was dropped when
        // it was left by back.
        click(a, a.ui.ivNext);
        assertEquals(0, firstVisible(a));
    }

    /** Runs the main looper for a second of frames; the drawer's slide settles in computeScroll as a drawn frame would. */
    private static void idle(MainActivity a)
    {
        for(int i=0; i<60; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Stepping computeScroll stands in for the drawn frames that would move the drawer's
            // open or close animation along.
            if(a!=null) a.ui.drawerLayout.computeScroll();
        }
    }

    private static void click(MainActivity a, View v)
    {
        // A disabled view fails the test here instead of ignoring the click silently.
        assertTrue(v.isEnabled());
        v.performClick();
        idle(a);
        // The frames let animations and dialogs settle, and Host.idle then waits for any folder
        // load to finish.
        Host.idle(a);
    }

    private static void back(MainActivity a)
    {
        // Back goes through onBackPressed and then through the same two waits as a click.
        a.onBackPressed();
        idle(a);
        Host.idle(a);
    }

    private static void layout(MainActivity a, int height)
    {
        RecyclerView rv = a.ui.rv;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
    }

    private static List<String> rows(MainActivity a)
    {
        layout(a, 1920);
        List<String> names = new ArrayList<>();
        // A row's first visible text is its name, so the list reads back in display order.
        for(int i=0; i<a.ui.rv.getAdapter().getItemCount(); i++) names.add(texts(row(a, i)).get(0));
        return names;
    }

    private static View row(MainActivity a, int position)
    {
        // The list is only laid out again when a layout is pending; a position whose row is not
        // attached has no holder and fails here.
        if(a.ui.rv.isLayoutRequested()) layout(a, 1920);
        return a.ui.rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(MainActivity a, String name)
    {
        int position = -1;
        // The last item with the name wins; a missing name leaves -1.
        for(int i=0; i<a.items.size(); i++) if(a.items.get(i).name.equals(name)) position = i;
        a.ui.rv.scrollToPosition(position);
        // At a height of 120 px only a few rows are attached, so the target is scrolled in before
        // its holder is looked up.
        layout(a, 120);
        click(a, a.ui.rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void scrollTo(MainActivity a, int position)
    {
        ((LinearLayoutManager) a.ui.rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        layout(a, 120);
        // The requested position must be the first visible row once laid out.
        assertEquals(position, firstVisible(a));
    }

    private static int firstVisible(MainActivity a)
    {
        // The same 120 px layout as in tap is applied before the first visible row is read, so
        // positions compare alike.
        layout(a, 120);
        return ((LinearLayoutManager) a.ui.rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** The clickable row (or the disabled one) holding the text, in the latest dialog. */
    private static View menuRow(String text)
    {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while(v.isEnabled() && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static List<String> texts(View v)
    {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees are skipped, so only texts the user would see are collected, depth
        // first.
        if(v.getVisibility()!=View.VISIBLE) return texts;
        if(v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if(v instanceof ViewGroup) for(int i=0; i<((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return texts;
    }
}
