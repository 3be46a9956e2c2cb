package app.resources.view.dialog;

import android.view.View;

/**
 * Click listener for the popup's tv_close: closes the popup.
 */
public class CloseListener implements View.OnClickListener
{
    public final PopupDialog popup;

    public CloseListener(PopupDialog popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        if(popup.dialog!=null) popup.dialog.dismiss();
    }
}
