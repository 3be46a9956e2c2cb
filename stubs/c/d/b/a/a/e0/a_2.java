// Stand-in for the ads SDK's interstitial ad (decompiled name a_2): it can be made and
// "shown", and showing it shows nothing.
package c.d.b.a.a.e0;

import android.app.Activity;

/**
 * Interstitial ad.
 */
public class a_2
{
    public a_2()
    {
    }

    /**
     * Shows the ad over the activity. Here it shows nothing.
     */
    public void a(Activity activity)
    {
    }
}
