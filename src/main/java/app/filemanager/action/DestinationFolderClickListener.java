package app.filemanager.action;

import android.view.View;

import com.bellatia.filemanager.MainActivity;

import java.io.File;

/**
 * destDir is read when the click happens, not when the listener is built. The dialog is dismissed
 * before the folder opens.
 */
public class DestinationFolderClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final File file;
	public DestinationFolderClickListener(MainActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}
	@Override
	public void onClick(View view) {
		activity.progressDialog.dismiss();
		MainActivity.showInFolder(activity, activity.destDir, file, false);
	}
	
}
