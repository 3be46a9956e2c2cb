// Stand-in for the ads SDK's AdView: a plain, empty FrameLayout that remembers its size and
// unit id. Loading an ad does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner view. It shows nothing.
 */
public class AdView extends FrameLayout
{
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context)
    {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    /**
     * Requests an ad. There is no ad network here, so nothing is loaded or shown.
     */
    public void loadAd()
    {
    }
}
