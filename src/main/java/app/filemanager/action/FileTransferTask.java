/*
 * Copies one selected item to its target, then posts to the UI thread to drop that item from the
 * front of the activity's selectedItems. While items remain it starts the next transfer, so the
 * items are copied one per step. When none remain it clears isTransferring and calls
 * finishTransfer. A move finishes with true at once when under 3 MB of the measured total was left
 * uncopied, and otherwise asks the user first. A copy always finishes with false.
 */
package app.filemanager.action;

import android.view.View;

import app.filemanager.action.state.ProgressTracker;

import app.ui.UiHelper;

import com.bellatia.filemanager.MainActivity;

import com.bellatia.filemanager.R;

import java.io.File;

public class FileTransferTask implements Runnable {
	public final MainActivity activity;
	public final File source;
	public final File target;
	public final boolean singleItem;
	public FileTransferTask(MainActivity activity, File source, File target, boolean singleItem) {
		this.activity = activity;
		this.source = source;
		this.target = target;
		this.singleItem = singleItem;
	}
	@Override
	public void run() {
		// 复制/粘贴文件/文件夹
		try {
			// A failed copy is shown to the user, and the queue still advances, so one bad item
			// does not stop the rest.
			UiHelper.copyFile(source, target);
		} catch (Exception e) {
			e.printStackTrace();
			UiHelper.showToast(activity.activity, e.getMessage());
		}
		// 传输后更新UI
		activity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The copied item sits at index 0; removing it is what advances the queue.
                activity.selectedItems.remove(0);
                if (activity.selectedItems.size() > 0) {
                    MainActivity.startTransfer(activity, singleItem);
                } else {
                    activity.isTransferring = false;
                    if (activity.isMove) {
                        // 移动时, 若未传输的数据少于 3MB 则直接完成,
                        // 否则先请用户确认
                        if (activity.totalSize - ProgressTracker.bytesCopied < 3*1024*1024) {
                            MainActivity.finishTransfer(activity, true, singleItem, target);
                        } else {
                            // The first listener passes true to finishTransfer and the second
                            // passes false; in both cases the target is the last copied item's
                            // target.
                            activity.progressDialog.showConfirm(
                                String.format(activity.getString(R.string.confirm_keep_file_moving_s), 
                                    UiHelper.formatSize(activity.totalSize - ProgressTracker.bytesCopied)),
                                activity.getString(R.string.no),
                                activity.getString(R.string.yes),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.finishTransfer(activity, true, singleItem, target);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.finishTransfer(activity, false, singleItem, target);
                                    }
                                });
                        }
                    } else {
                        MainActivity.finishTransfer(activity, false, singleItem, target);
                    }
                }
            }
        });
	}
	
}
