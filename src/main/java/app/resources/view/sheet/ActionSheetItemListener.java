package app.resources.view.sheet;

import android.view.View;

/**
 * Click listener of a sheet item: closes the sheet when dismiss is true, then runs listener.
 */
public class ActionSheetItemListener implements View.OnClickListener
{
    public final ActionSheet sheet;
    public final View.OnClickListener listener;
    public final boolean dismiss;

    public ActionSheetItemListener(ActionSheet sheet, View.OnClickListener listener, boolean dismiss)
    {
        this.sheet = sheet;
        this.listener = listener;
        this.dismiss = dismiss;
    }

    @Override
    public void onClick(View v)
    {
        if(dismiss) sheet.dismiss();
        if(listener!=null) listener.onClick(v);
    }
}
