/*
 * Stores the value delivered to onResult in the activity's interstitialAd field, replacing
 * whatever was held before.
 */
package app.filemanager.action;

import app.listener.ResultListener;

import c.d.b.a.a.e0.a_2;

import com.bellatia.filemanager.MainActivity;

public class InterstitialAdListener implements ResultListener {
	public final MainActivity activity;
	public InterstitialAdListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(a_2 event) {
		activity.interstitialAd = event;
	}
	
}
