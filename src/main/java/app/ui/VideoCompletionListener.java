package app.ui;

import android.media.MediaPlayer;

import app.resources.Drawables;

/**
 * When playback ends, switches the play/pause icon back to play, so the next tap on it starts
 * playback again.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoDialog videoDialog;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        videoDialog.playPauseView.setImageResource(Drawables.ic_l_play);
    }

    public VideoCompletionListener(VideoDialog videoDialog) {
        this.videoDialog = videoDialog;
    }
}
