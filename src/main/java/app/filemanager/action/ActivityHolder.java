/*
 * Wraps a MainActivity reference behind the Holder interface so callbacks can reach it later.
 */
package app.filemanager.action;

import app.callback.Holder;

import com.bellatia.filemanager.MainActivity;

public class ActivityHolder implements Holder {
	public final MainActivity activity;
	public ActivityHolder(MainActivity activity) {
		this.activity = activity;
	}
	
}
