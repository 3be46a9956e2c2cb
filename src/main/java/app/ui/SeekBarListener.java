package app.ui;

import android.widget.SeekBar;

/**
 * Seeks the dialog's video when the user releases the thumb. Moves during the drag are ignored;
 * progress is in ms because the bar's max is the duration.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoDialog videoDialog;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoDialog.videoView.seekTo(seekBar.getProgress());
    }

    public SeekBarListener(VideoDialog videoDialog) {
        this.videoDialog = videoDialog;
    }
}
