/*
 * Runnable that, when run, asks MainActivity to refresh progress for the activity it was given.
 */
package app.filemanager.action;

import com.bellatia.filemanager.MainActivity;

public class ActivityUpdateTask implements Runnable {
	public final MainActivity activity;
	public ActivityUpdateTask(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		MainActivity.updateProgress(activity);
	}
	
}
