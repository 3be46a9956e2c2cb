/*
 * Drives the VideoDialog player in Robolectric. launch writes small placeholder media files into
 * the storage root, gives each a 60 s duration through the shadow metadata retriever and starts
 * MainActivity. play then taps a list row and fetches the dialog from the fragment manager by its
 * class-name tag. Time moves only by idling the paused main looper, so the 10 s controller
 * timeout, the double-tap wait and position updates are asserted at exact virtual milliseconds.
 * Touches go straight into the dialog's parentLayout, and lifecycle steps go through the
 * controller field that launch sets for each test.
 */
package com.bellatia.filemanager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.ui.VideoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest
{
    /** The retriever with embedded pictures by path (Robolectric's has none). */
    @Implements(MediaMetadataRetriever.class)
    public static class PictureRetriever extends ShadowMediaMetadataRetriever
    {
        /**
         * Picture bytes keyed by the exact path passed to setDataSource; a test fills it before
         * tapping the row.
         */
        static final Map<String, byte[]> PICTURES = new HashMap<>();
        /**
         * The last data source, so getEmbeddedPicture answers for the file most recently set on
         * this retriever.
         */
        private String path;

        @Implementation
        protected void setDataSource(String path)
        {
            this.path = path;
            // Passing the path on keeps the base shadow's metadata for the same file available,
            // such as the 60000 ms duration registered in launch.
            super.setDataSource(path);
        }

        @Implementation
        protected byte[] getEmbeddedPicture()
        {
            // Null for any path never put in PICTURES, as for b.mp3 in the audio test.
            return PICTURES.get(path);
        }
    }

    /**
     * Set by launch; play and the lifecycle test drive the same activity through it.
     */
    private ActivityController<MainActivity> controller;

    /** Makes 60 s media files in the storage root and shows the main screen. */
    private File[] launch(String... names) throws Exception
    {
        File root = Host.prepare(null);
        File[] files = new File[names.length];
        for(int i=0; i<names.length; i++)
        {
            files[i] = new File(root, names[i]);
            // Sixteen zero bytes are enough: playback and metadata come from shadows, and the file
            // only has to exist to be listed.
            Files.write(files[i].toPath(), new byte[16]);
            // 60000 ms, so duration reads for this path give one minute.
            ShadowMediaMetadataRetriever.addMetadata(files[i].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        }
        // setup runs the activity from create through resume after the files exist, so the first
        // listing already holds them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(controller.get());
        return files;
    }

    /** Taps a row and returns the player it opens. */
    private VideoDialog play(int row)
    {
        controller.get().onItemClick(null, row);
        idle(0);
        // The dialog is added under its simple class name, so this lookup returns the player just
        // opened.
        VideoDialog player = (VideoDialog) controller.get().getSupportFragmentManager().findFragmentByTag(VideoDialog.class.getSimpleName());
        // The shadow VideoView has no duration of its own. Setting 60000 here gives the seek bar
        // max and the 01:00 total asserted later.
        shadowOf(player.videoView).setDuration(60000);
        return player;
    }

    private static void idle(long ms)
    {
        // Advances the paused main looper's clock by ms and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(ImageView view)
    {
        // The resource id the drawable was built from, so icons can be compared against R.drawable
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, float x, int action, long time)
    {
        // Down time and event time are both time, y is fixed at 100 and meta state is 0, so only x
        // decides which side is touched.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
    }

    /** A single tap (confirmed once the double-tap time has passed) or a double tap at x. */
    private static void tap(VideoDialog player, float x, boolean twice)
    {
        // Uses the uptime clock that idle advances, so the 50 ms gaps line up with the gesture
        // timing.
        long t = SystemClock.uptimeMillis();
        touch(player.parentLayout, x, MotionEvent.ACTION_DOWN, t);
        touch(player.parentLayout, x, MotionEvent.ACTION_UP, t+50);
        if(twice)
        {
            // The second down comes 100 ms after the first, inside the double-tap wait, so the
            // gesture counts as a double tap.
            touch(player.parentLayout, x, MotionEvent.ACTION_DOWN, t+100);
            touch(player.parentLayout, x, MotionEvent.ACTION_UP, t+150);
        }
        // 400 ms lets the double-tap wait run out, so a lone tap is confirmed as a single tap
        // before the caller asserts.
        idle(400);
    }

    private static float width(VideoDialog player)
    {
        // Screen width in pixels; taps at a quarter, a half and three quarters of it hit the left,
        // middle or right.
        return player.getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void playsAndPlayPauseTogglesWithItsIcon() throws Exception
    {
        launch("clip.mp4");
        VideoDialog player = play(0);
        assertTrue(player.videoView.isPlaying());
        assertEquals(R.drawable.ic_l_pause, icon(player.playPauseView));
        player.playPauseView.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.drawable.ic_l_play, icon(player.playPauseView));
        player.playPauseView.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(R.drawable.ic_l_pause, icon(player.playPauseView));
        // Firing the completion listener by hand ends playback; the icon must switch back to play.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.ic_l_play, icon(player.playPauseView));
    }

    @Test
    public void skipsDoubleTapsAndSeekBarMoveThePositionShown() throws Exception
    {
        launch("clip.mp4");
        VideoDialog player = play(0);
        VideoView video = player.videoView;
        // 60000 ms is shown as minutes:seconds.
        assertEquals("01:00", player.totalTimeView.getText().toString());
        assertEquals(60000, player.seekBar.getMax());
        // Each skip is 10 s. The button takes 0 to 10000, a right-side double tap 10000 to 20000,
        // then the back button and a left-side double tap take 20000 to 10000 to 0.
        player.skipNextButton.performClick();
        assertEquals(10000, video.getCurrentPosition());
        tap(player, width(player)*3/4, true);
        assertEquals(20000, video.getCurrentPosition());
        player.skipBackButton.performClick();
        tap(player, width(player)/4, true);
        assertEquals(0, video.getCurrentPosition());
        // dragging does not seek; letting go does
        player.seekBar.setProgress(45000);
        assertEquals(0, video.getCurrentPosition());
        // Calling the release callback by hand seeks to the bar's progress, 45000.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        assertEquals(45000, video.getCurrentPosition());
        // After a second of idling, the label and the bar both read 45000, so they follow the
        // video's position.
        idle(1000);
        assertEquals("00:45", player.currentTimeView.getText().toString());
        assertEquals(45000, player.seekBar.getProgress());
    }

    @Test
    public void skipsAreHeldAtZeroAndAtTheDuration() throws Exception
    {
        launch("clip.mp4");
        VideoDialog player = play(0);
        VideoView video = player.videoView;
        // 4000 − 10000 would be negative, so the skip back stops at 0.
        video.seekTo(4000); // played to 4 s
        player.skipBackButton.performClick();
        assertEquals(0, video.getCurrentPosition());
        // 55000 + 10000 is past the 60000 duration, so the skip forward stops at 60000.
        video.seekTo(55000);
        player.skipNextButton.performClick();
        assertEquals(60000, video.getCurrentPosition());
        // a double tap in the very middle skips neither way
        tap(player, width(player)/2, true);
        assertEquals(60000, video.getCurrentPosition());
    }

    @Test
    public void tapTogglesTheControllerWhichHidesTenSecondsAfterTheLastTouch() throws Exception
    {
        launch("clip.mp4");
        VideoDialog player = play(0);
        View bar = player.controllerLayout;
        // With no touch since play, the controller is still shown at 9900 ms and gone at exactly
        // 10000 ms.
        idle(9900);
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(100);
        assertEquals(View.GONE, bar.getVisibility());
        // x = 10 is at the far left edge; each confirmed single tap flips the controller.
        tap(player, 10, false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(player, 10, false);
        assertEquals(View.GONE, bar.getVisibility());
        // shown by a tap, it hides 10 s later
        tap(player, 10, false);
        // The tap helper already idled 400 ms, so 10400 ms have passed since the touch.
        idle(10000);
        assertEquals(View.GONE, bar.getVisibility());
        // a skip starts the 10 s again
        tap(player, 10, false);
        // The skip comes 6400 ms after the tap and restarts the count: visible 6000 ms after it,
        // gone at 10000 ms.
        idle(6000);
        player.skipNextButton.performClick();
        idle(6000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(4000);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    @Config(shadows = PictureRetriever.class)
    public void audioShowsItsEmbeddedPictureElseTheDefaultThumbnail() throws Exception
    {
        // a.mp3 gets a picture and b.mp3 none; rows 0 and 1 are expected to be these two files in
        // that order.
        File[] files = launch("a.mp3", "b.mp3");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 PNG, so its size shows whether the embedded picture was used.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        PictureRetriever.PICTURES.put(files[0].getPath(), png.toByteArray());
        // Expected bitmap sizes per row: the picture's 3×2, then 48×48 when no picture is
        // embedded.
        int[][] sizes = {{3, 2}, {48, 48}};
        for(int row=0; row<2; row++)
        {
            VideoDialog player = play(row);
            ImageView art = player.dialog.findViewById(R.id.iv);
            // Polls with real 20 ms sleeps for up to 5 s, idling the looper each round, until the
            // art view becomes visible.
            long end = System.currentTimeMillis()+5000;
            while(art.getVisibility()!=View.VISIBLE && System.currentTimeMillis()<end)
            {
                Thread.sleep(20);
                idle(0);
            }
            Bitmap bitmap = ((BitmapDrawable) art.getDrawable()).getBitmap();
            assertEquals(sizes[row][0], bitmap.getWidth());
            assertEquals(sizes[row][1], bitmap.getHeight());
            // Closing before the next row leaves a single player to find by tag.
            player.dialog.onBackPressed();
            idle(0);
        }
    }

    @Test
    public void closingStopsPlaybackAndPauseResumeKeepsThePosition() throws Exception
    {
        File clip = launch("clip.mp4")[0];
        VideoDialog player = play(0);
        VideoView video = player.videoView;
        video.seekTo(30000);
        // Pausing the activity stops playback and shows the play icon.
        controller.pause();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_l_play, icon(player.playPauseView));
        // the player loses its place while the app is in the background
        video.seekTo(0);
        // Resume restores the 30000 ms position saved at pause, not the 0 set in between.
        controller.resume();
        assertEquals(30000, video.getCurrentPosition());
        // paused by the user first: the place is kept as well
        player.playPauseView.performClick();
        video.seekTo(40000);
        player.playPauseView.performClick();
        controller.pause();
        video.seekTo(0);
        controller.resume();
        assertEquals(40000, video.getCurrentPosition());
        // a rotation recreates the screen, and the player comes back with the same file
        controller.recreate();
        idle(0);
        // Recreation makes a new fragment and a new VideoView, so both are fetched again.
        player = (VideoDialog) controller.get().getSupportFragmentManager().findFragmentByTag(VideoDialog.class.getSimpleName());
        assertEquals(clip.getPath(), player.mediaUri);
        video = player.videoView;
        assertTrue(video.isPlaying());
        player.dialog.onBackPressed();
        idle(0);
        // Back stops the new VideoView and removes the dialog fragment.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(VideoDialog.class.getSimpleName()));
    }
}
