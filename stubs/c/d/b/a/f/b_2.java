// Stand-in for the ads SDK's object wrapper (decompiled name b_2): holds one object to hand
// across the SDK's calls.
package c.d.b.a.f;

/**
 * Wraps one object.
 */
public class b_2<T>
{
    /**
     * The wrapped object.
     */
    public final T a;

    public b_2(T object)
    {
        this.a = object;
    }
}
