package app.resources;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The exit confirmation's "don't show this again" button: turns the confirmation off
 * (CONFIRM_EXIT false, in the settings file UiHelper reads) and exits.
 */
public class DontShowAgainListener implements View.OnClickListener
{
    public final Activity activity;

    public DontShowAgainListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("CONFIRM_EXIT", false)
                .apply();
        activity.finish();
    }
}
