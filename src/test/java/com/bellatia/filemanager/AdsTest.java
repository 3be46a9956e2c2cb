/*
 * Robolectric tests of MainActivity's ads. The first test checks the banner frames of the main
 * screen and of each dialog: each holds one AdView with the banner unit id, the screen's ad width
 * and a height of 50. The second test checks that interstitials show only when the device is
 * online and an ad is loaded, and then only on every third counted call, starting with the first.
 * The third test checks that the application's app-open manager shows its loaded ad when the app
 * returns to the foreground and then loads the next one. Each test sets up files and activities
 * through the Host helpers and then reads the activity's or application's fields directly.
 */
package com.bellatia.filemanager;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.filemanager.folderpicker.FolderPickerDialog;
import app.search.FileSearchDialog;
import app.search.NewTextFileDialog;
import app.ui.AllFilesAccessDialog;
import app.ui.UiHelper;
import app.ui.VideoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bellatia.filemanager.Host.click;
import static com.bellatia.filemanager.Host.idle;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    /** An interstitial that notes being shown. */
    static class Interstitial extends c.d.b.a.a.e0.a_2
    {
        /**
         * Set only by the a(Activity) override, so it tells whether the activity asked this
         * particular object to show.
         */
        boolean shown;

        @Override
        public void a(Activity activity)
        {
            shown = true;
        }
    }

    /** The frame holds one stand-in AdView of the screen width, 50 dp high. */
    private static void assertBanner(Activity activity, View frame)
    {
        assertEquals(1, ((FrameLayout) frame).getChildCount());
        AdView ad = (AdView) ((FrameLayout) frame).getChildAt(0);
        assertEquals(activity.getString(R.string.ads_id_banner), ad.getAdUnitId());
        // Only the width is compared with UiHelper.getAdSize. The height is expected to be 50
        // whatever that size reports.
        assertEquals(UiHelper.getAdSize(activity).getWidth(), ad.getAdSize().getWidth());
        assertEquals(50, ad.getAdSize().getHeight());
    }

    private static View frame(MainActivity activity, Class<?> dialog)
    {
        // Dialogs are found by the tag equal to their class's simple name. If the dialog is not
        // showing, findFragmentByTag returns null and this line throws.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName())).getDialog().findViewById(R.id.layout_ad);
    }

    @Test
    public void everyAdFrameAndDialogAdViewGetsTheStandInAdView() throws Exception
    {
        // Puts an .mp4 file in the root folder, so that tapping the first item later opens
        // VideoDialog.
        Files.write(new File(Host.prepare(null), "clip.mp4").toPath(), new byte[16]);
        // Without all-files access, the first launch shows AllFilesAccessDialog. Its ad_view is
        // checked directly rather than through a layout_ad frame.
        Host.setAllFilesAccess(false);
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(((DialogFragment) asking.getSupportFragmentManager().findFragmentByTag(AllFilesAccessDialog.class.getSimpleName())).getDialog().findViewById(R.id.ad_view) instanceof AdView);
        Host.setAllFilesAccess(true);
        MainActivity activity = Host.launch();
        assertBanner(activity, activity.ui.layoutAd);
        activity.ui.ivSearch.performClick();
        idle();
        assertBanner(activity, frame(activity, FileSearchDialog.class));
        activity.ui.ivAdd.performClick();
        idle();
        click(activity.getString(R.string.text_file));
        assertBanner(activity, frame(activity, NewTextFileDialog.class));
        // Long-pressing the first item selects it, which makes the copy entry available and leads
        // on to the folder picker.
        activity.onItemLongClick(null, 0);
        idle();
        click(activity.getString(R.string.copy));
        assertBanner(activity, frame(activity, FolderPickerDialog.class));
        activity.onItemClick(null, 0);
        idle();
        assertBanner(activity, frame(activity, VideoDialog.class));
        // the exit confirmation on the root folder
        activity.onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ad_view) instanceof AdView);
    }

    @Test
    public void interstitialShowsOnTheFirstFourthAndSeventhCountedCall() throws Exception
    {
        Host.prepare(null);
        MainActivity activity = Host.launch();
        assertNotNull(activity.interstitialAd);
        // offline, or none loaded: nothing shown, nothing counted
        Interstitial offline = new Interstitial();
        activity.interstitialAd = offline;
        // The menu button is the path that asks for an interstitial. Here it is offline, so the ad
        // is not shown.
        activity.ui.ivMenu.performClick();
        assertFalse(offline.shown);
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability, so the activity now counts as online.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
        activity.interstitialAd = null;
        activity.ui.ivMenu.performClick();
        activity.ui.ivMenu.performClick();
        // Two clicks with no ad loaded leave the field null. They are also not counted, since call
        // 1 below still shows.
        assertNull(activity.interstitialAd);
        for(int call=1; call<=7; call++)
        {
            Interstitial ad = new Interstitial();
            activity.interstitialAd = ad;
            activity.ui.ivMenu.performClick();
            // Calls 1, 4 and 7 show, because 1%3, 4%3 and 7%3 are all 1. Calls 2, 3, 5 and 6 are
            // skipped.
            assertEquals("call "+call, call%3==1, ad.shown);
            // once shown, the next one is taken
            assertEquals("call "+call, call%3==1, activity.interstitialAd!=ad);
        }
    }

    @Test
    public void appOpenAdLoadedAtStartShowsOnReturnAndTheNextOneLoads() throws Exception
    {
        Host.prepare(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the start-up load of the app-open ad finish before the field is read.
        Host.idle(controller.get());
        MyApplication.AppOpenAdManager manager = ((MyApplication) controller.get().getApplication()).appOpenAdManager;
        Object first = manager.appOpenAd;
        assertNotNull(first);
        // Clearing the log means that only the events of the coming return are compared.
        ShadowLog.clear();
        // pause, stop, restart and resume together take the activity into the background and back
        // into the foreground.
        controller.pause().stop().restart().resume();
        List<String> events = new ArrayList<>();
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) events.add(item.msg);
        assertEquals(List.of("Will show ad.", "onAdShowedFullScreenContent.", "onAdDismissedFullScreenContent.", "onAdLoaded."), events);
        assertFalse(manager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        assertNotSame(first, manager.appOpenAd);
        // while one is on screen, a return shows no other
        Object next = manager.appOpenAd;
        manager.isShowingAd = true;
        controller.pause().stop().restart().resume();
        // While isShowingAd is set, the loaded ad is neither used nor replaced.
        assertSame(next, manager.appOpenAd);
        // with none loaded, a return loads one for the next
        manager.isShowingAd = false;
        manager.appOpenAd = null;
        controller.pause().stop().restart().resume();
        assertNotNull(manager.appOpenAd);
    }
}
