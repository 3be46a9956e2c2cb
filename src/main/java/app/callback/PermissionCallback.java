package app.callback;

/**
 * Marker type for the callback handed to the runtime permission dialog.
 */
public interface PermissionCallback
{
}
