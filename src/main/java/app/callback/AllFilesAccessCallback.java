package app.callback;

/**
 * Marker type for the callback handed to the all-files-access dialog.
 */
public interface AllFilesAccessCallback {
}
