// Stand-in for the ads SDK's AdSize: a plain width and height in dp, nothing more.
package com.google.android.gms.ads;

/**
 * Size of a banner in dp.
 */
public final class AdSize
{
    /**
     * The standard 320 x 50 banner.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
