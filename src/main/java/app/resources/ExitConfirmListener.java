package app.resources;

import android.app.Activity;
import android.view.View;

/**
 * The exit confirmation's ok button: finishes the activity.
 */
public class ExitConfirmListener implements View.OnClickListener
{
    public final Activity activity;

    public ExitConfirmListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
