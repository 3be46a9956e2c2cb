/*
 * Plays the media file in a fullscreen dialog fragment. The file path comes from the fragment's
 * arguments. onCreateDialog builds the window and starts playback. It reads the duration for the
 * seek bar and total time, starts ProgressUpdater, loads audio artwork on a thread, and wires the
 * click, touch and seek listeners. Gestures drive the controller: a single tap toggles it, and a
 * double tap skips 10 s back or forward by screen half. The handler and hideControllerTask are
 * shared by all interactions, and each interaction reposts the task so the controls hide 10 s
 * after the last one. onPause and onResume keep the position. onDestroy stops playback and nulls
 * videoView, which ends ProgressUpdater's loop.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import app.resources.ColorRes;
import app.resources.Drawables;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;
import app.resources.util.FileUtils;

import java.io.File;

public class VideoDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Used as a URI for VideoView, and as a path for MediaMetadataRetriever and for the MIME
     * lookup.
     */
    public String mediaUri;

    public VideoView videoView;
    /**
     * Fed by both this fragment's onTouch and VideoTouchListener.
     */
    public GestureDetector gestureDetector;
    public View parentLayout;
    public View controllerLayout;

    public ImageView playPauseView;
    public Button skipBackButton, skipNextButton;
    public Chronometer currentTimeView, totalTimeView;
    public SeekBar seekBar;

    public Dialog dialog;
    public Activity activity;

    public final Handler handler = new Handler();
    /**
     * Checks visibility first, so an already hidden controller is not faded out again.
     */
    public final Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
                controllerLayout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                controllerLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Playback position in ms. It is captured in onPause and sought to in onResume; it starts at
     * 0.
     */
    public long savedPosition = 0L;

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap shows the controller without the fade-in and without restarting the
            // hide timer.
            if (controllerLayout.getVisibility() == View.GONE) {
                controllerLayout.setVisibility(View.VISIBLE);
            }

            int position = (int) e.getX();
            int width = UiHelper.getScreenWidth(activity);

            // Chooses by the tap's half of the screen. With width 1080 the split is 540: x=300
            // skips back and x=800 skips forward. x=540 exactly does neither.
            if (position < (width / 2)) skipBackButton.performClick();
            else if (position > (width / 2)) skipNextButton.performClick();

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Each single tap restarts the 10 s hide countdown.
            handler.removeCallbacks(hideControllerTask);
            handler.postDelayed(hideControllerTask, 10000);

            if (controllerLayout.getVisibility() == View.VISIBLE) {
                controllerLayout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                controllerLayout.setVisibility(View.GONE);
            } else {
                controllerLayout.setVisibility(View.VISIBLE);
                controllerLayout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        // Read from the arguments, so the path survives a restore through the no-argument
        // constructor.
        mediaUri = requireArguments().getString("mediaUri");
        // Lets the sensor rotate the screen during playback. onDestroy locks it back to portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(UiHelper.getColor(activity, ColorRes.dark));
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(LayoutRes.dialog_media_player);
        // Keeps the screen awake during playback; onDestroy clears the flag.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialog.show();

        parentLayout = dialog.findViewById(IdRes.layout_parent_new);
        videoView = dialog.findViewById(IdRes.videoView);
        controllerLayout = dialog.findViewById(IdRes.layout_controller);

        playPauseView = dialog.findViewById(IdRes.iv_play_pause);
        skipBackButton = dialog.findViewById(IdRes.bt_skip_back);
        skipNextButton = dialog.findViewById(IdRes.bt_skip_next);
        currentTimeView = dialog.findViewById(IdRes.chr_current_time);
        totalTimeView = dialog.findViewById(IdRes.chr_total_time);
        seekBar = dialog.findViewById(IdRes.seek_duration);

        seekBar.getThumb().setColorFilter(UiHelper.getAccentColor((Context) activity), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setTint(UiHelper.getColor(activity, ColorRes.border_dark));
        seekBar.setProgressTintList(ColorStateList.valueOf(UiHelper.getAccentColor((Context) activity)));

        gestureDetector = new GestureDetector(activity, new GestureListener());
        videoView.setVideoURI(Uri.parse(mediaUri));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.start();

        // Stays 0 when the metadata has no duration or the retriever throws. The seek bar max is
        // then 0 and the total time reads 00:00.
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaUri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The metadata duration is a string of ms. A NumberFormatException is caught by
                // the outer catch.
                if (time != null) duration = Long.parseLong(time);
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same base trick as ProgressUpdater: a duration of 125000 ms shows 02:05 on the stopped
        // chronometer.
        totalTimeView.setBase(SystemClock.elapsedRealtime() - duration);
        // The max is in ms, so seek-bar progress maps straight to seekTo positions.
        seekBar.setMax((int) duration);

        Handler durationHandler = new Handler();
        // First tick after 1 s. ProgressUpdater then reposts itself on durationHandler.
        new Handler().postDelayed(new ProgressUpdater(this, durationHandler), 1000);

        // Only audio files get artwork. The retrieval runs on a new thread, not on the UI thread.
        if (FileUtils.getMimeType(new File(mediaUri)).startsWith("audio")) {
            ImageView artworkView = dialog.findViewById(IdRes.iv);
            new Thread(new AudioArtworkLoader(this, artworkView)).start();
        }

        parentLayout.setOnClickListener(this);
        // Touches on the parent layout reach the gesture detector through VideoTouchListener.
        parentLayout.setOnTouchListener(new VideoTouchListener(this));

        playPauseView.setOnClickListener(this);
        skipBackButton.setOnClickListener(this);
        skipNextButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        UiHelper.loadBannerAd(activity, (FrameLayout) dialog.findViewById(IdRes.layout_ad), UiHelper.getAdSize(activity), activity.getString(StringRes.ads_id_banner), null);
        // Starts the first 10 s countdown to hide the controller.
        handler.postDelayed(hideControllerTask, 10000);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Locks the activity to portrait again after the sensor orientation set in onCreateDialog.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Setting videoView to null stops ProgressUpdater, and makes onPause and onResume skip
        // their work.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The position is kept whether playing or already paused, so onResume seeks back to it.
        if (videoView != null) savedPosition = videoView.getCurrentPosition();
        // Sets the play icon so the controls match the paused state. onResume seeks back but
        // doesn't restart playback.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playPauseView.setImageResource(Drawables.ic_l_play);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoView != null) {
            // Seeks to the position captured in onPause, cast back to int for VideoView.
            videoView.seekTo((int) savedPosition);
        }

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Each branch except the play/pause toggle animates the click, and every branch restarts
        // the 10 s hide countdown.
        if (view.getId() == IdRes.bt_skip_back) {
            UiHelper.animateClick(view);
            handler.removeCallbacks(hideControllerTask);
            handler.postDelayed(hideControllerTask, 10000);

            // Clamped at the start: at 4000 ms, 4000 - 10000 gives -6000, so the seek goes to 0.
            int position = videoView.getCurrentPosition() - 10000;
            videoView.seekTo(position < 0 ? 0 : position);
        } else if (view.getId() == IdRes.bt_skip_next) {
            UiHelper.animateClick(view);
            handler.removeCallbacks(hideControllerTask);
            handler.postDelayed(hideControllerTask, 10000);

            int position = videoView.getCurrentPosition() + 10000;
            // Clamped at the end: with duration 60000 ms and position 55000, 65000 becomes 60000.
            videoView.seekTo(position > videoView.getDuration() ? videoView.getDuration() : position);
        } else if (view.getId() == IdRes.iv_play_pause) {
            handler.removeCallbacks(hideControllerTask);
            handler.postDelayed(hideControllerTask, 10000);

            // Toggles playback and sets the icon to the action the next tap will take.
            if (videoView.isPlaying()) {
                videoView.pause();
                playPauseView.setImageResource(Drawables.ic_l_play);
            } else {
                videoView.start();
                playPauseView.setImageResource(Drawables.ic_l_pause);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Forwards to the same gesture detector that VideoTouchListener uses.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Keeps the path in the arguments bundle under "mediaUri", where onCreateDialog reads it back.
     */
    public VideoDialog(String mediaUri) {
        Bundle arguments = new Bundle();
        arguments.putString("mediaUri", mediaUri);
        setArguments(arguments);
    }

    // Used when the fragment is restored, for example after a rotation; the path comes back from
    // the arguments.
    public VideoDialog() {
    }
}
