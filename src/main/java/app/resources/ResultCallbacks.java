package app.resources;

import app.callback.ActionCallback;
import app.callback.AllFilesAccessCallback;

/**
 * The all-files-access dialog's callback: callback runs once access is granted.
 */
public class ResultCallbacks implements AllFilesAccessCallback
{
    public final ActionCallback callback;

    public ResultCallbacks(ActionCallback callback)
    {
        this.callback = callback;
    }
}
