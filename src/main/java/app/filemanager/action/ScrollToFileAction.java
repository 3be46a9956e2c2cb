/*
 * Finds the first list entry whose path equals the given file's path. It scrolls the list to that
 * entry, smoothly or directly, marks it bold and tells the adapter to redraw that row. If no entry
 * matches, nothing changes.
 */
package app.filemanager.action;

import app.callback.ActionCallback;

import com.bellatia.filemanager.MainActivity;

import java.io.File;

public class ScrollToFileAction implements ActionCallback {
	public final MainActivity activity;
	public final File file;
	public final boolean smoothScroll;
	public ScrollToFileAction(MainActivity activity, File file, boolean smoothScroll) {
		this.activity = activity;
		this.file = file;
		this.smoothScroll = smoothScroll;
	}
	@Override
	public void invoke() {
		for (int i=0; i<activity.items.size(); i++) {
			// Paths are compared as strings, so two different spellings of the same file do not
			// match.
			if (activity.items.get(i).file.getPath().equals(file.getPath())) {
				if (smoothScroll) {
					activity.ui.rv.smoothScrollToPosition(i);
				} else {
					activity.ui.rv.getLayoutManager().scrollToPosition(i);
				}
				activity.items.get(i).bold = true;
				activity.adapter.notifyItemChanged(i);
				break;
			}
		}
	}
	
}
