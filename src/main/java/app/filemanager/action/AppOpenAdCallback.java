/*
 * Handles the end of an app-open ad for AppOpenAdManager. Both a() overrides clear the manager's
 * stored ad and showing flag, log, notify the completion listener, then request a new ad for the
 * same activity. b() only logs.
 */
package app.filemanager.action;

import android.app.Activity;
import android.util.Log;

import c.d.b.a.a.a_2;
import c.d.b.a.a.k;

import com.bellatia.filemanager.MyApplication;

public class AppOpenAdCallback extends k {
	public final MyApplication.AppOpenAdManager owner;
	public final Activity activity;
	public final MyApplication.OnShowAdCompleteListener listener;
	public AppOpenAdCallback(MyApplication.AppOpenAdManager owner, MyApplication.OnShowAdCompleteListener listener, Activity activity) {
		this.owner = owner;
		this.listener = listener;
		this.activity = activity;
	}
	@Override
	public void a() {
		// 将广告对象设置为空, 以便再次加载另一个广告。
		owner.appOpenAd = null;
		owner.isShowingAd = false;
		Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
		// The listener is told first, then loadAd is called with the activity captured at
		// construction.
		listener.onAdFinished();
		owner.loadAd(activity);
	}
	@Override
	public void a(a_2 adError) {
		// 将广告对象设置为空，以便再次加载另一个广告。
		owner.appOpenAd = null;
		owner.isShowingAd = false;
		Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);
		listener.onAdFinished();
		owner.loadAd(activity);
	}
	@Override
	public void b() {
		Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
	}
	
}
