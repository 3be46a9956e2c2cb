/*
 * While the dialog's video view exists, updates the current-time chronometer and the seek bar from
 * the playback position each second, then reposts itself.
 */
package app.ui;

import android.os.Handler;
import android.os.SystemClock;

public class ProgressUpdater implements Runnable {

    public final VideoDialog videoDialog;
    public final Handler handler;

    @Override
    public void run() {
        if (videoDialog.videoView != null) {
            // The base is now minus the position. At position 65000 ms the stopped chronometer
            // shows 01:05.
            videoDialog.currentTimeView.setBase(SystemClock.elapsedRealtime() - videoDialog.videoView.getCurrentPosition());
            videoDialog.seekBar.setProgress(videoDialog.videoView.getCurrentPosition());
            // The loop ends once onDestroy sets videoView to null.
            handler.postDelayed(this, 1000);
        }
    }

    public ProgressUpdater(VideoDialog videoDialog, Handler handler) {
        this.videoDialog = videoDialog;
        this.handler = handler;
    }
}
