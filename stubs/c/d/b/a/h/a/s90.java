// Stand-in for the ads SDK's logger (decompiled name s90).
package c.d.b.a.h.a;

import android.util.Log;

/**
 * Ads log.
 */
public final class s90
{
    private s90()
    {
    }

    /**
     * Logs an error with its cause.
     */
    public static void d(String message, Throwable throwable)
    {
        Log.e("Ads", message, throwable);
    }
}
