package app.resources.view.sheet;

import android.view.View;

/**
 * Click listener of a sheet button: runs listener, then closes the sheet when dismiss is true.
 */
public class ActionSheetButtonListener implements View.OnClickListener
{
    public final ActionSheet sheet;
    public final View.OnClickListener listener;
    public final boolean dismiss;

    public ActionSheetButtonListener(ActionSheet sheet, View.OnClickListener listener, boolean dismiss)
    {
        this.sheet = sheet;
        this.listener = listener;
        this.dismiss = dismiss;
    }

    @Override
    public void onClick(View v)
    {
        if(listener!=null) listener.onClick(v);
        if(dismiss) sheet.dismiss();
    }
}
