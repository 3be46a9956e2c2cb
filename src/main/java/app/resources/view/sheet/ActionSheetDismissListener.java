/*
 * Click listener that only closes its sheet, with no caller listener to run as the sheet's button
 * and item listeners have.
 */
package app.resources.view.sheet;

import android.view.View;

/**
 * Closes the sheet.
 */
public class ActionSheetDismissListener implements View.OnClickListener
{
    public final ActionSheet sheet;

    public ActionSheetDismissListener(ActionSheet sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v)
    {
        // ActionSheet.dismiss checks isShowing first, so a tap after the sheet has closed does
        // nothing.
        sheet.dismiss();
    }
}
