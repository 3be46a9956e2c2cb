/*
 * Loads artwork for an audio file. VideoDialog runs it on its own thread. It reads the embedded
 * picture from the dialog's media path and decodes it into a bitmap. The default audio thumbnail
 * is used when no picture exists, when it can't be decoded, or when reading throws. The result is
 * then posted to the UI thread, which makes the image view visible and shows it.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import app.resources.Drawables;

public class AudioArtworkLoader implements Runnable {

    public final VideoDialog videoDialog;
    public final ImageView artworkView;

    @Override
    public void run() {
        // Reads activity and mediaUri from the dialog, so onCreateDialog must have set both before
        // this thread starts.
        Activity activity = videoDialog.activity;
        String mediaUri = videoDialog.mediaUri;
        Bitmap artwork;

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            byte[] data;
            try {
                retriever.setDataSource(mediaUri);
                data = retriever.getEmbeddedPicture();
            } finally {
                // Released in finally, so the retriever is freed even when setDataSource throws.
                retriever.release();
            }

            artwork = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
            // No picture, or one that can't be decoded: the default thumbnail.
            if (artwork == null) {
                artwork = UiHelper.loadDefaultArtwork((Context) activity, Drawables.no_thumbnail_audio);
            }
        } catch (Exception e) {
            // Any exception, including from setDataSource, falls back to the same default
            // thumbnail, so the view always gets a bitmap.
            e.printStackTrace();
            artwork = UiHelper.loadDefaultArtwork((Context) activity, Drawables.no_thumbnail_audio);
        }

        // A final copy is needed for the anonymous Runnable to capture it.
        final Bitmap art = artwork;

        // Views may only be changed on the UI thread, so the result is posted back there.
        videoDialog.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                artworkView.setVisibility(View.VISIBLE);
                artworkView.setImageBitmap(art);
            }
        });
    }

    public AudioArtworkLoader(VideoDialog videoDialog, ImageView artworkView) {
        this.videoDialog = videoDialog;
        this.artworkView = artworkView;
    }
}
