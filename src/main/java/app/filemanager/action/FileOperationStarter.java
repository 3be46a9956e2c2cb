/*
 * Starts a copy or move once a destination folder is chosen. onSelected records the mode on
 * MainActivity and shows a progress dialog that cannot be cancelled. A background thread then sums
 * the sizes of the activity's selected items into totalSize. Back on the UI thread, the code
 * stores the destination, marks a transfer as running, zeroes the shared
 * ProgressTracker.bytesCopied counter and starts the transfer.
 */
package app.filemanager.action;

import app.callback.FileCallback;

import app.filemanager.action.state.ProgressTracker;

import app.resources.model.file.FileItem;

import app.resources.view.dialog.MessageDialog;

import app.ui.UiHelper;

import com.bellatia.filemanager.MainActivity;

import java.io.File;

public class FileOperationStarter implements FileCallback {
	public final MainActivity activity;
	public final boolean isMove;
	public final boolean singleItem;
	public FileOperationStarter(MainActivity activity, boolean isMove, boolean singleItem) {
		this.activity = activity;
		this.isMove = isMove;
		this.singleItem = singleItem;
	}
	@Override
	public void onSelected(File file) {
		activity.isMove = isMove;
		//显示一个不可取消的进度对话框
		activity.progressDialog = new MessageDialog(activity.activity);
		activity.progressDialog.cancelable = false;
		activity.progressDialog.show();
		activity.progressDialog.setProgress(0);
		// 在新线程中计算所选文件的总大小
		new Thread(new SizeCalculator(this, file)).start();
	}
	class SizeCalculator implements Runnable {
		private final File file;
		private final FileOperationStarter starter;
		public SizeCalculator(FileOperationStarter starter, File file) {
			this.starter = starter;
			this.file = file;
		}
		@Override
		public void run() {
			// Reset first so a previous operation's total does not carry over; this runs off the
			// UI thread.
			starter.activity.totalSize = 0;
			for (int i=0; i<starter.activity.selectedItems.size(); i++) {
				FileItem selectedItem=starter.activity.selectedItems.get(i);
				// Regular files add their length; anything else, such as a folder, is summed by
				// UiHelper.getFolderSize.
				starter.activity.totalSize += selectedItem.file.isFile() ? selectedItem.file.length() : UiHelper.getFolderSize(selectedItem.file);
			}
			starter.activity.activity.runOnUiThread(new SizeCalculationFinisher(this));
		}
		class SizeCalculationFinisher implements Runnable {
			private final SizeCalculator calculator;
			public SizeCalculationFinisher(SizeCalculator calculator) {
				this.calculator = calculator;
			}
			@Override
			public void run() {
				final MainActivity mainActivity = calculator.starter.activity;
				mainActivity.destDir = file;
				mainActivity.isTransferring = true;
				// Zeroed before startTransfer so this operation's copied bytes count from nothing.
				ProgressTracker.bytesCopied = 0;
				MainActivity.startTransfer(mainActivity, singleItem);
				MainActivity.updateProgress(calculator.starter.activity);
			}
		}
	}
}
