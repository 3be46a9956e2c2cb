package app.resources;

import app.callback.ActionCallback;
import app.callback.PermissionCallback;

/**
 * The runtime permission dialog's callback: callback runs once every permission is granted.
 */
public class DialogCallbacks implements PermissionCallback
{
    public final ActionCallback callback;

    public DialogCallbacks(ActionCallback callback)
    {
        this.callback = callback;
    }
}
