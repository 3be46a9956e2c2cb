// Stand-in for the ads SDK's full-screen content callback (decompiled name k). Subclasses
// override the events they need; each does nothing by default.
package c.d.b.a.a;

/**
 * Events of a full-screen ad.
 */
public class k
{
    /**
     * The ad was dismissed.
     */
    public void a()
    {
    }

    /**
     * The ad failed to show.
     */
    public void a(a_2 adError)
    {
    }

    /**
     * The ad was shown.
     */
    public void b()
    {
    }
}
