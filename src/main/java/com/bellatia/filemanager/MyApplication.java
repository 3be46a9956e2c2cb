package com.bellatia.filemanager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import c.d.b.a.h.a.zh;

/**
 * The application. It keeps the app-open ad that MainActivity shows when the user comes back
 * to the app.
 */
public class MyApplication extends Application
{
    public final AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    /**
     * Loads the first app-open ad, so that the first return to the app can show it.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        appOpenAdManager.loadAd(this);
    }

    /**
     * Told when an app-open ad has finished, dismissed or failed to show.
     */
    public interface OnShowAdCompleteListener
    {
        void onAdFinished();
    }

    /**
     * Loads and holds one app-open ad.
     */
    public class AppOpenAdManager
    {
        /**
         * The loaded ad (a zh), or null when none is ready.
         */
        public Object appOpenAd = null;
        /**
         * True from the show call until the ad is dismissed or fails to show.
         */
        public boolean isShowingAd = false;

        /**
         * Loads an ad into appOpenAd. The ads stand-in has its ad at once, so it is handed over
         * here as the SDK's load callback would.
         */
        public void loadAd(Context context)
        {
            appOpenAd = new zh();
            Log.d("AppOpenAdManager", "onAdLoaded.");
        }

        /**
         * True when an ad is loaded and not yet shown.
         */
        public boolean isAdAvailable()
        {
            return appOpenAd != null;
        }
    }
}
