package app.resources.view.dialog;

import android.content.DialogInterface;

/**
 * Stops the popup's spinner animation when its dialog goes away.
 */
public class DismissListener implements DialogInterface.OnDismissListener
{
    public final PopupDialog popup;

    public DismissListener(PopupDialog popup)
    {
        this.popup = popup;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(popup.ivSpinner!=null) popup.ivSpinner.clearAnimation();
    }
}
