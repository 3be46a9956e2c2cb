/*
 * Touch listener for the video dialog's parent layout. It passes each event to the dialog's
 * gesture detector and returns whether the detector consumed it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class VideoTouchListener implements View.OnTouchListener {

    public final VideoDialog videoDialog;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return videoDialog.gestureDetector.onTouchEvent(event);
    }

    public VideoTouchListener(VideoDialog videoDialog) {
        this.videoDialog = videoDialog;
    }
}
