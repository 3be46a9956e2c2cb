/*
 * Tests the navigation drawer of the main screen through its rows. Row 0 is the header with the
 * app label. Row 1 is the dark-mode switch, which restyles the screen, the header, the history bar
 * and the drawer at once and keeps its state across a relaunch. Row 2 opens a colour picker that
 * sets the accent colour. Rows 3 to 5 start mail, share and store intents, and a toast appears
 * when no app can handle the intent. Each test opens the drawer with the menu button and then lays
 * out rows by hand, because no frames are drawn.
 */
package com.bellatia.filemanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.UiHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest
{
    /** Launches the main screen and opens the drawer with the menu button. */
    private static MainActivity openDrawer() throws Exception
    {
        Host.prepare(null);
        MainActivity activity = Host.launch();
        activity.ui.ivMenu.performClick();
        // no frames are drawn here: let the slide's time pass and draw its last frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drives the drawer's settle animation to its final position, so that isDrawerOpen reports
        // true.
        activity.ui.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The laid-out drawer row at position. */
    private static View row(MainActivity activity, int position)
    {
        // Measures and lays out the drawer list at 800 by 1920, so that view holders exist for its
        // rows.
        RecyclerView rv = activity.ui.layoutLeft.findViewById(R.id.rv_left);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1920);
        // Throws a NullPointerException if the position is not among the laid-out rows.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(MainActivity activity, int position)
    {
        row(activity, position).performClick();
        // Runs the work that the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View view)
    {
        // Assumes a plain colour background. Any other drawable fails this cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(int res)
    {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    /** The colour swatches of the picker on screen. */
    private static List<ImageView> swatches(View v, List<ImageView> found)
    {
        if(v instanceof ImageView) found.add((ImageView) v);
        // Collects the ImageViews depth-first in child order, so list index 1 is the second swatch
        // in tree order. ImageViews that are not swatches would be counted as well.
        if(v instanceof ViewGroup) for(int i=0; i<((ViewGroup) v).getChildCount(); i++) swatches(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    @Test
    public void darkModeRestylesScreenHeaderAndDrawerAtOnceAndLasts() throws Exception
    {
        MainActivity activity = openDrawer();
        assertTrue(activity.ui.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(UiHelper.getAppLabel(activity), ((TextView) row(activity, 0).findViewById(R.id.tv_drawer_app_name)).getText().toString());
        // Dark mode starts off.
        assertFalse(((Switch) row(activity, 1).findViewById(R.id.sw_drawer)).isChecked());
        File rock = new File(Environment.getExternalStorageDirectory(), "Music/Rock");
        rock.mkdirs();
        // Opens a subfolder so that the history bar has an item whose text colour can be checked.
        activity.openDirectory(rock, null);
        Host.idle(activity);
        tap(activity, 1);
        assertEquals(color(R.color.background_dark), background(activity.ui.layoutParent));
        // Checks the text colour of the first history entry.
        assertEquals(color(R.color.text_dark), ((TextView) activity.ui.layoutHistoryItems.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(color(R.color.header_dark), background(activity.ui.header));
        assertEquals(color(R.color.background_dark), background(activity.ui.layoutLeft));
        assertEquals(color(R.color.text_dark), ((TextView) row(activity, 1).findViewById(R.id.tv_drawer_title)).getCurrentTextColor());
        assertTrue(((Switch) row(activity, 1).findViewById(R.id.sw_drawer)).isChecked());
        // A fresh launch shows dark mode still on, so the setting was stored and not only applied
        // to the old screen.
        MainActivity restarted = Host.launch();
        assertEquals(color(R.color.background_dark), background(restarted.ui.layoutParent));
        assertTrue(((Switch) row(restarted, 1).findViewById(R.id.sw_drawer)).isChecked());
        tap(restarted, 1);
        assertEquals(color(R.color.background), background(restarted.ui.layoutParent));
        assertFalse(((Switch) row(restarted, 1).findViewById(R.id.sw_drawer)).isChecked());
    }

    @Test
    public void appColourPickedFromTheListBecomesTheAccent() throws Exception
    {
        MainActivity activity = openDrawer();
        tap(activity, 2);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ImageView> colours = swatches(picker.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(8, colours.size());
        // Picking the second swatch closes the picker and sets the accent to 0xFF009688. That
        // colour also becomes the header row's background.
        colours.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals(0xFF009688, UiHelper.getAccentColor(activity));
        assertEquals(0xFF009688, background(row(activity, 0)));
        // the picker ticks the current colour
        tap(activity, 2);
        colours = swatches(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // Only the current colour's swatch carries a drawable, its tick. The first swatch now has
        // none.
        assertNull(colours.get(0).getDrawable());
        assertNotNull(colours.get(1).getDrawable());
    }

    @Test
    public void contactShareAndMoreAppsStartTheirIntents() throws Exception
    {
        MainActivity activity = openDrawer();
        tap(activity, 3);
        // Row 3 sends ACTION_SENDTO with a bare mailto: URI.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        tap(activity, 4);
        // Row 4 starts an intent that carries the ACTION_SEND intent in EXTRA_INTENT. The test
        // reads the shared text from that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.bellatia.filemanager", send.getStringExtra(Intent.EXTRA_TEXT));
        tap(activity, 5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 5 opens a store developer page. The developer name in its URL is encoded with
        // Uri.encode.
        assertEquals("https://play.google.com/store/apps/developer?id="+Uri.encode("Example Studio"), store.getDataString());
        // no app for it: a toast says so
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(activity, 3);
        assertEquals(activity.getString(R.string.drawer_no_app), ShadowToast.getTextOfLatestToast());
    }
}
