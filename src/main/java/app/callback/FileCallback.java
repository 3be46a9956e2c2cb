package app.callback;

import java.io.File;

/**
 * Receives the one file or folder an action produced or the user picked.
 */
public interface FileCallback
{
    void onSelected(File file);
}
