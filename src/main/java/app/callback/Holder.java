package app.callback;

/**
 * Marker type for an object that holds the host screen.
 */
public interface Holder
{
}
