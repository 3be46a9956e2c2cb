// Stand-in for the ads SDK's ad error (decompiled name a_2): only its message, field b.
package c.d.b.a.a;

/**
 * An ad error.
 */
public class a_2
{
    /**
     * The error message.
     */
    public final String b;

    public a_2(String message)
    {
        this.b = message;
    }
}
