// Stand-in for the ads SDK's loaded app-open ad (decompiled name zh). Field a shows it, field b
// holds the full-screen callback. Showing reports the ad shown and then dismissed at once.
package c.d.b.a.h.a;

import android.os.RemoteException;

import c.d.b.a.a.k;
import c.d.b.a.f.b_2;

/**
 * A loaded app-open ad.
 */
public class zh
{
    /**
     * Shows the ad.
     */
    public final Presenter a = new Presenter();
    /**
     * Holds the callback that hears the ad's events.
     */
    public final CallbackHolder b = new CallbackHolder();

    /**
     * Shows an app-open ad.
     */
    public static class Presenter
    {
        /**
         * Shows the ad over the wrapped activity. With no ad network it is shown and dismissed
         * at once: callbacks.b hears b() (shown) and then a() (dismissed).
         */
        public void a(b_2<?> activity, CallbackHolder callbacks) throws RemoteException
        {
            k callback = callbacks.b;
            if (callback != null)
            {
                callback.b();
                callback.a();
            }
        }
    }

    /**
     * The full-screen callback of one ad.
     */
    public static class CallbackHolder
    {
        /**
         * The callback, or null for none.
         */
        public k b;
    }
}
